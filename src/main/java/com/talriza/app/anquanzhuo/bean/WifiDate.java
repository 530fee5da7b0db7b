/*
 * A watch's Wi-Fi report parsed from a push message; it is serializable so it can be passed in
 * Intent extras.
 */
package com.talriza.app.anquanzhuo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 手表上报的wifi列表（推送消息cn.jpush.android.MESSAGE）：zhuangtai "1"为已连接，wificlasslist为搜到的wifi
 */
public class WifiDate implements Serializable {
	private static final long serialVersionUID = 1L;
	private String zhuangtai;
	/**
	 * Gson leaves this null when the JSON has no such field, so callers must check before
	 * iterating.
	 */
	private List<WifiClass> wificlasslist;

	public String getZhuangtai() {
		return zhuangtai;
	}

	public List<WifiClass> getWificlasslist() {
		return wificlasslist;
	}
}
