/*
 * Holds a userhuiyuan list, a useryonghu and an isapply flag kept as a String that starts at "0";
 * the list and the useryonghu start null. ISAPPLY is a public String constant whose value is its
 * own name.
 */
package com.talriza.app.anquanzhuo.bean;

import java.util.ArrayList;

public class UIData {
	public static final String ISAPPLY = "ISAPPLY";
	/**
	 * 设备列表
	 */
	private ArrayList<userhuiyuan> devicelist;
	/**
	 * 用户
	 */
	private useryonghu yonghu;
	/**
	 * 是否申请
	 */
	private String isapply="0";
	public ArrayList<userhuiyuan> getDevicelist() {
		return devicelist;
	}
	public void setDevicelist(ArrayList<userhuiyuan> devicelist) {
		this.devicelist = devicelist;
	}
	public useryonghu getYonghu() {
		return yonghu;
	}
	public void setYonghu(useryonghu yonghu) {
		this.yonghu = yonghu;
	}
	public String getIsapply() {
		return isapply;
	}
	public void setIsapply(String isapply) {
		this.isapply = isapply;
	}
	
}
