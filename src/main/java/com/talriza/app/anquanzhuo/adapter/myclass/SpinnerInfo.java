/*
 * A spinner item whose short interval value is built from the digits in its text, with "255" as
 * the fallback.
 */
package com.talriza.app.anquanzhuo.adapter.myclass;

/**
 * 下拉框的一项：位置、显示文字和附加信息。
 * 间隔的简短值（getJianInfo）是文字里的数字，如"30分钟"为"30"；
 * 没有数字的项（"自动"）是设备的自动间隔"255"，与服务器的gpsinterval取值一致。
 */
public class SpinnerInfo {
	private int id;
	private String info;
	private String exinfo;

	public SpinnerInfo(int id, String info, String exinfo) {
		this.id = id;
		this.info = info;
		this.exinfo = exinfo;
	}

	public int getId() {
		return id;
	}

	/** 显示的文字 */
	public String getInfo() {
		return info;
	}

	public String getJianInfo() {
		// Every non-digit is removed and the remaining digits are kept in order; a null text is
		// treated as empty.
		String num = info == null ? "" : info.replaceAll("[^0-9]", "");
		return num.length() > 0 ? num : "255";
	}
}
