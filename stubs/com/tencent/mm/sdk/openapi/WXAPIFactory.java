// Stand-in for the WeChat SDK (old com.tencent.mm.sdk) WXAPIFactory: makes the IWXAPI of a WeChat
// that is installed and can take shares (API level SUPPORTED_API, 0x21020001, the level that
// sharing to Moments needs; tests may install an older one with setSupportAPI). registerApp
// succeeds; sendReq keeps each request, for tests to read with getSentReqs, and answers as WeChat
// does: it starts the app's <package>.wxapi.WXEntryActivity with the answer (the user shared,
// errCode 0). handleIntent passes to the handler what an intent from WeChat carries: an
// answer (int extra EXTRA_ERR_CODE) to onResp, else a request (int extra EXTRA_COMMAND_TYPE)
// to onReq; an intent with neither is not WeChat's and gives false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	public static final int SUPPORTED_API = 0x21020001;
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	private static final List<BaseReq> sent = new ArrayList<BaseReq>();
	private static int supportAPI = SUPPORTED_API;

	/** For tests: the API level of the installed WeChat (an older WeChat has a lower one). */
	public static void setSupportAPI(int api) {
		supportAPI = api;
	}

	/** For tests: every request sent to WeChat, oldest first. */
	public static List<BaseReq> getSentReqs() {
		return sent;
	}

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null) {
					return false;
				}
				if (intent.hasExtra(EXTRA_ERR_CODE)) {
					BaseResp resp = new BaseResp();
					resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
					handler.onResp(resp);
					return true;
				}
				if (intent.hasExtra(EXTRA_COMMAND_TYPE)) {
					handler.onReq(new BaseReq(intent.getIntExtra(EXTRA_COMMAND_TYPE, 0)));
					return true;
				}
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sent.add(req);
				String app = context.getPackageName();
				context.startActivity(new Intent().setClassName(app, app + ".wxapi.WXEntryActivity")
						.putExtra(EXTRA_ERR_CODE, 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return supportAPI;
			}
		};
	}
}
