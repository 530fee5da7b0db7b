/*
 * Serializable holder for three Strings, mingcheng, mima and status, each null until set; the
 * fixed serialVersionUID must stay unchanged for earlier serialized instances to deserialize.
 */
package com.talriza.app.anquanzhuo.bean;

import java.io.Serializable;

public class WifiClass implements Serializable {

	private static final long serialVersionUID = 7043237752517636130L;

	private String mingcheng;

	private String mima;
	private String status;

	public String getMingcheng() {
		return mingcheng;
	}

	public void setMingcheng(String mingcheng) {
		this.mingcheng = mingcheng;
	}

	public String getMima() {
		return mima;
	}

	public void setMima(String mima) {
		this.mima = mima;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
