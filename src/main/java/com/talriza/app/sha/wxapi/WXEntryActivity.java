/*
 * Receives WeChat SDK callbacks: on creation and on each new intent it passes the current intent
 * to the registered API, which calls back onReq or onResp on this activity. A response shows a
 * localized outcome in the text view and as a toast, and a successful one also closes the screen.
 * The button reopens the send screen with the last extras SendToWXActivcity stored, then finishes
 * this one.
 */
package com.talriza.app.sha.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.SendToWXActivcity;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.aqz.utils.WeiUtils;
import com.talriza.kit.utils.ui.MToast;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends RootActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	private TextView tv_text;
	private Button send_webpage;

	TitleBar tb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_re_wx);
		tb = new TitleBar(this);
		tb.setTitle(context.getString(R.string.wz_fenxiang1));

		// Must be assigned before intiIntent runs at the end of onCreate, because handleIntent is
		// called on api.
		api = WeiUtils.registerWX(this);

		tv_text = (TextView) findViewById(R.id.tv_text);
		send_webpage = (Button) findViewById(R.id.send_webpage);
		send_webpage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WXEntryActivity.this,
						SendToWXActivcity.class);
				// The extras are copied only when present; otherwise the send screen starts with
				// an empty intent.
				if (SendToWXActivcity.lastExtras != null) {
					intent.putExtras(SendToWXActivcity.lastExtras);
				}
				startActivity(intent);
				finish();
			}
		});
		intiIntent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Without setIntent, getIntent inside intiIntent would still return the intent that first
		// created the activity.
		setIntent(intent);
		intiIntent();
	}

	private void intiIntent() {
		api.handleIntent(getIntent(), this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case 3:
			tv_text.setText("COMMAND_GETMESSAGE_FROM_WX");
			break;
		case 4:
			tv_text.setText("COMMAND_SHOWMESSAGE_FROM_WX");
			break;
		default:
			break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		// result starts at 0, but every branch, including default, assigns a string resource, so
		// setText and the toast always get a valid id. For ERR_OK, finish is called before the
		// text and toast are set, and both still run.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		tv_text.setText(result);
		MToast.show(this, getString(result));
	}

}
