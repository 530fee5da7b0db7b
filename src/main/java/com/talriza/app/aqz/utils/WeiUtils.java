/*
 * Holds key strings for a message screen and keeps one static IWXAPI, created and registered with
 * APP_ID the first time registerWX is called.
 */
package com.talriza.app.aqz.utils;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享
 */
public class WeiUtils {

	public static class ShowMsgActivity {
		
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
		public static final String BAThumbData = "showmsg_thumb_data";
    }
	
	
	
	/** ID **/
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static IWXAPI api =null;
	public static IWXAPI registerWX(Context context){
		if(api ==null){
			// The application context is used so the cached static instance does not hold a
			// reference to an activity.
			api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
	         // 将该app注册到微信
	        api.registerApp(APP_ID);
		}
		return api;
	}
}
