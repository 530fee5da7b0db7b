/*
 * A version string paired with the raw JSON text of one data block; both are fixed by the
 * constructor.
 */
package com.talriza.app.anquanzhuo.adapter.myclass;

/**
 * user/getalldata里的一项数据：版本号和数据的json文字
 */
public class KeyMap {
	private String version;
	private String dataString;

	public KeyMap(String version, String dataString) {
		this.version = version;
		this.dataString = dataString;
	}

	public String getVersion() {
		return version;
	}

	public String getDataString() {
		return dataString;
	}
}
