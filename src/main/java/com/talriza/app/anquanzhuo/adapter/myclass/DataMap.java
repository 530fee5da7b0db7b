/*
 * A key/value pair filled by Gson; with no setters, its values come only from parsing.
 */
package com.talriza.app.anquanzhuo.adapter.myclass;

/**
 * user/getalldata里otherdata的一项 {key, value}，由Gson解析
 */
public class DataMap {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
