// Stand-in for the WeChat SDK (old com.tencent.mm.sdk) BaseResp: WeChat's answer to a request,
// with its error code (constants in ErrCode; they are case labels in the app).
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;

	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_AUTH_DENIED = -4;
	}
}
