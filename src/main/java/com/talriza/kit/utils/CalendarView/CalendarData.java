package com.talriza.kit.utils.CalendarView;

/**
 * 日历里某一天的数据（按月接口返回的列表项）：riqi是哪一天，data是显示在那天格子里的数值。
 * 格子里显示 INFO + data + INFO_AFTER。
 */
public class CalendarData {
	/** 数值前面的文字，所有格子共用 */
	public static String INFO = "";
	/** 数值后面的文字（次、步），所有格子共用 */
	public static String INFO_AFTER = "";

	/** 日期，服务器的写法"/Date(毫秒)/" */
	private String riqi;
	/** 这一天的数值 */
	private String data;

	public CalendarData(String data) {
		this.data = data;
	}

	public String getRiqi() {
		return riqi;
	}

	public String getData() {
		return data;
	}
}
