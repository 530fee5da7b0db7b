// Stand-in for the WeChat SDK (old com.tencent.mm.sdk) BaseReq: a request between the app and
// WeChat, with its command type (2 = send a message to WeChat, 3 = WeChat asks for a message,
// 4 = WeChat shows a message) and transaction.
package com.tencent.mm.sdk.openapi;

public class BaseReq {
	public String transaction;
	private final int type;

	public BaseReq(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
