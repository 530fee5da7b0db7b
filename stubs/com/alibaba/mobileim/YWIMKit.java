// Stand-in for the Alibaba IM SDK YWIMKit: one user's IM kit. Its login service signs the user in
// at once (there is no IM server on this host) and calls onSuccess on the main looper.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWIMKit {
	private final YWIMCore core;
	private final Handler main = new Handler(Looper.getMainLooper());

	YWIMKit(String userId) {
		core = new YWIMCore(userId);
	}

	public YWIMCore getIMCore() {
		return core;
	}

	public IYWLoginService getLoginService() {
		return new IYWLoginService() {
			@Override
			public void login(final YWLoginParam param, final IWxCallback callback) {
				main.post(new Runnable() {
					@Override
					public void run() {
						core.loggedIn = true;
						callback.onSuccess(param.userId);
					}
				});
			}
		};
	}
}
