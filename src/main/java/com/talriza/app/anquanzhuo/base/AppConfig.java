/*
 * A configuration singleton that holds the request type every request here reads, plus constant
 * values for the update folder and the agent id.
 */
package com.talriza.app.anquanzhuo.base;

import com.talriza.kit.utils.http.WebRequest;

/**
 * 应用配置：接口请求方式、升级包目录和本应用所属的代理商
 */
public class AppConfig {
	/** 升级包保存目录（SD卡下的相对路径） */
	public static final String PATH_UPDATE = "anquanzhuo/update";
	/** 本应用所属的代理商id（帮助页 doc/index?id=） */
	private static final String DLS = "1";

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AppConfig self = null;
	/** 接口默认用HttpClient的POST提交（可保留服务器发的全部cookie） */
	private WebRequest.RequestType HTTP_TYPE = WebRequest.RequestType.httpClientPost;

	public static AppConfig getInstance() {
		if (self == null) {
			self = new AppConfig();
		}
		return self;
	}

	public WebRequest.RequestType getHTTP_TYPE() {
		return HTTP_TYPE;
	}

	public static String getDLS() {
		return DLS;
	}
}
