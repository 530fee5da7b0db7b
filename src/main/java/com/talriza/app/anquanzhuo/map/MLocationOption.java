/*
 * Builds a new LocationClientOption on each call with fixed settings, so a caller can change its
 * own copy without touching anyone else's.
 */
package com.talriza.app.anquanzhuo.map;

import com.baidu.location.LocationClientOption;

/**
 * 手机定位的参数：高精度、百度经纬度、5秒一次、带地址
 */
public class MLocationOption {

	public static LocationClientOption getLocOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		return option;
	}
}
