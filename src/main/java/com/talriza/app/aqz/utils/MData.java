package com.talriza.app.aqz.utils;

/**
 * 
 * @see 存放数据
 * 
 */
public class MData {
	/** 缓存会员信息 */
	public static final String CACHE_HUIYUAN = "CACHE_HUIYUAN_STRING";
	/** IMEI类型MO5 */
	public static final String IMEI_TYPE_MO5 = "MO5";
	// service注册名称
	public static final String SER = "SERVICE";
}
