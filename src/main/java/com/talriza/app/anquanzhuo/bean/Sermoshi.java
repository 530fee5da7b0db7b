/*
 * Serializable record of seven String fields, each null until set, with no logic beyond getters
 * and setters. EPdata keeps one instance under its moshi field. Stored instances can be read back
 * only while the fixed serialVersionUID stays unchanged. Because every field is a String, ids such
 * as huiyuanid are not converted to numbers here.
 */
package com.talriza.app.anquanzhuo.bean;

import java.io.Serializable;

public class Sermoshi  implements Serializable {

	private static final long serialVersionUID = -1757301285625578188L;

	private String huiyuanid;

	private String laiyuan;

	private String moshi;

	private String riqi;

	private String shebeimoshiid;

	private String yonghuid;

	private String zhuangtai;

	public String getHuiyuanid() {
		return huiyuanid;
	}

	public void setHuiyuanid(String huiyuanid) {
		this.huiyuanid = huiyuanid;
	}

	public String getLaiyuan() {
		return laiyuan;
	}

	public void setLaiyuan(String laiyuan) {
		this.laiyuan = laiyuan;
	}

	public String getMoshi() {
		return moshi;
	}

	public void setMoshi(String moshi) {
		this.moshi = moshi;
	}

	public String getRiqi() {
		return riqi;
	}

	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}

	public String getShebeimoshiid() {
		return shebeimoshiid;
	}

	public void setShebeimoshiid(String shebeimoshiid) {
		this.shebeimoshiid = shebeimoshiid;
	}

	public String getYonghuid() {
		return yonghuid;
	}

	public void setYonghuid(String yonghuid) {
		this.yonghuid = yonghuid;
	}

	public String getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}

}
