// Stand-in for the Alibaba IM SDK IWxCallback: the outcome of an IM call such as a login.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
	void onSuccess(Object... result);

	void onProgress(int progress);

	void onError(int code, String info);
}
