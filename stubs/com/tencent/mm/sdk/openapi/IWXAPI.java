// Stand-in for the WeChat SDK (old com.tencent.mm.sdk) IWXAPI: the app's line to WeChat, made by
// WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);

	int getWXAppSupportAPI();
}
