/*
 * Serializable holder for a status code, a userhuiyuan payload and an info text; getDataTypeInfo
 * maps the status code to a Chinese label.
 */
package com.talriza.app.anquanzhuo.bean;

import java.io.Serializable;

/**
 * 远程数据绑定 data
 * 
 * 
 */
public class EPDataBind  implements Serializable{
	public static final String Tag = "EPDataBind";
	private static final long serialVersionUID = 1057634907169652860L;
	/**
	 * 1:已经绑定 0:未绑定
	 */
	private String status = "";
	private userhuiyuan data = null;
	private String info = "";

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public userhuiyuan getData() {
		return data;
	}

	public String getDataTypeInfo() {
		String type = "";
		// "1", "0" and "2" each get their own label, and any other value, including the ""
		// default, falls to the error label; status must not be null, since equals is called on
		// it.
		if (status.equals("1")) {
			type = "已经绑定";
		} else if (status.equals("0")) {
			type = "未绑定";
		}else if(status.equals("2")){
			type = "未绑定已经有会员信息";
		} else {
			type = "status 错误";
		}
		return type;
	}

	public void setData(userhuiyuan data) {
		this.data = data;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
