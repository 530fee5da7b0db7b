/*
 * A push extra parsed by Gson; it has no setters, so the member id and type come only from the
 * JSON.
 */
package com.talriza.app.anquanzhuo.bean;

/**
 * 推送的附加字段（cn.jpush.android.EXTRA）：会员id和推送类型（如 HEART、WIFI）
 */
public class JPushData {
	private String huiyuanid;
	private String type;

	public String getHuiyuanid() {
		return huiyuanid;
	}

	public String getType() {
		return type;
	}
}
