/*
 * Plain holder for one Wi-Fi entry: its id, the owning person's id, a network name and a password
 * string. Unlike the other beans, it declares no constructor, is not Serializable and has no cache
 * key.
 */
package com.talriza.app.anquanzhuo.bean;

/**
 * WIFI信息
 * 
 */
public class wifiInfo {
	private int userwifiid;

	private int huiyuanid;

	private String mingcheng;

	private String pwd;

	public int getHuiyuanid() {
		return huiyuanid;
	}

	public void setHuiyuanid(int huiyuanid) {
		this.huiyuanid = huiyuanid;
	}

	public String getMingcheng() {
		return mingcheng;
	}

	public void setMingcheng(String mingcheng) {
		this.mingcheng = mingcheng;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getUserwifiid() {
		return userwifiid;
	}

	public void setUserwifiid(int userwifiid) {
		this.userwifiid = userwifiid;
	}

}
