// Stand-in for the Alibaba IM SDK YWIMKit: one user's IM kit. Its login service signs the user in
// at once (there is no IM server on this host) and calls onSuccess on the main looper; while a
// test has the service refuse logins (refuseLogins), it calls onError with that code and text.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWIMKit {
	private final YWIMCore core;
	private final Handler main = new Handler(Looper.getMainLooper());
	private static int refusalCode;
	private static String refusal;

	/** For tests: the IM service refuses every login with this code and text; null text accepts again. */
	public static void refuseLogins(int code, String text) {
		refusalCode = code;
		refusal = text;
	}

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
						if (refusal != null) {
							callback.onError(refusalCode, refusal);
							return;
						}
						core.loggedIn = true;
						callback.onSuccess(param.userId);
					}
				});
			}
		};
	}
}
