/*
 * Static fields shared across the app for the IM login. userid, imKit and imCore start as null
 * until they are assigned; appKey and passWord have initial values.
 */
package com.talriza.app.im.utils;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;

/**
 * 云旺(阿里百川IM)登录用的信息：当前用户的账号、应用key、账号密码，和登录后的IM对象
 */
public class UserRelated {
	/** 云旺账号，即本应用的用户id */
	public static String userid = null;
	/** 应用key，与MApplication里YWAPI.init的相同 */
	public static String appKey = "YOUR_YWAPI_APP_KEY";
	/** 云旺账号的密码（服务器导入账号时设定） */
	public static String passWord = "YOUR_YWAPI_USER_PASSWORD";
	public static YWIMKit imKit = null;
	public static YWIMCore imCore = null;
}
