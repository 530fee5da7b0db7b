/*
 * A share entry filled by parsing; the share code is the part used to build the link.
 */
package com.talriza.app.anquanzhuo.bean;

/**
 * 数据分享（ser/datashare）：标题和分享码，链接为 share/分享码.htm
 */
public class Share {
	private String title;
	private String sharecode;

	public String getTitle() {
		return title;
	}

	public String getSharecode() {
		return sharecode;
	}
}
