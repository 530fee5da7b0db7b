/*
 * Shares a server-generated summary for one member and time range as a web page message, either to
 * a single chat or to the timeline. onCreate registers the API through WeiUtils, then reads the
 * member id, type and start/end times from the launching intent and requests a share record. The
 * reply is parsed in hander on the main thread and fills title and sharecode. Each button first
 * checks the installed client's API level with isSupport and then calls send, which builds the
 * message, sends it and closes the activity. Until the share record arrives, sharecode is empty
 * and send does nothing.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.Share;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.app.aqz.utils.WeiUtils;
import com.talriza.kit.Talriza;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.util.HashMap;

public class SendToWXActivcity extends RootActivity {
	/**
	 * The lowest getWXAppSupportAPI() value isSupport accepts; the same check guards both buttons.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private IWXAPI api;
	private Button send_webpage_quan;
	private Button send_webpage;
	String tag = "SendToWXActivcity";
	String sharecode;
	Share fenxiang;
	private String type;
	private String huiyuanid;
	private String starttime;
	private String endtime;
	String title;
	TitleBar tb;
	/** 上一次分享的会员和时间段，微信回调界面再分享时带上 */
	public static Bundle lastExtras;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_send_wx);
		// isSupport and send both use api, so it is registered before the buttons are wired up.
		api = WeiUtils.registerWX(getApplicationContext());
		intiView();
	}

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MS.Ser.Share) {
				WebPage p = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, p);
				if (dson.isJson()) {
					Out.i("data", dson.getJsondata());
					// The reply is parsed into a local; only title and sharecode are kept in
					// fields for send to use.
					Share fenxiang = (Share) GsonUtils.parseJson(dson.getJsondata(),
							new TypeToken<Share>() {
							}.getType());
					title = fenxiang.getTitle();
					sharecode = fenxiang.getSharecode();
				}
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error, AlertT.Show_Worn_Short);
			}
		};
	};

	private void intiView() {
		tb = new TitleBar(this);
		tb.setTitle(app.getString(R.string.app_weixin));
		send_webpage_quan = (Button) findViewById(R.id.send_webpage_quan);
		send_webpage_quan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isSupport()) {
					// The timeline scene goes to the public feed, while send_webpage below uses
					// the one-to-one session scene.
					send(fenxiang, SendMessageToWX.Req.WXSceneTimeline);
				}

			}
		});
		send_webpage = (Button) findViewById(R.id.send_webpage);
		send_webpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isSupport()) {
					send(fenxiang, SendMessageToWX.Req.WXSceneSession);
				}
			}
		});
		// Kept in a static field, so each new launch overwrites the extras saved by the previous
		// one.
		lastExtras = getIntent().getExtras();
		type = getIntent().getStringExtra("type");
		huiyuanid = getIntent().getStringExtra("huiyuanid");
		starttime = getIntent().getStringExtra("start");
		endtime = getIntent().getStringExtra("end");
		// The response arrives through the listener in Share and is then handled by hander.
		Talriza.getInstance().http.request(Share(huiyuanid, starttime, endtime, type));
	}

	private void send(Share fenxiang, int scene) {
		// A press before the share record has loaded, or after a failed load, returns silently and
		// leaves the screen open.
		if (MTextUtils.isEmpty(sharecode)) {
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		// The page address is the share base path followed by the share code and ".htm", so a code
		// abc gives a page named abc.htm.
		webpage.webpageUrl = "http://api.example:8066/share/"
				+ sharecode + ".htm";
		Out.i("url", webpage.webpageUrl);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Falls back to the wz_fenxiang string when the server supplied no title.
		if (MTextUtils.isEmpty(title)) {
			msg.title = app.getString(R.string.wz_fenxiang);
		} else {
			msg.title = title;
		}
		Out.d(tag, "title:" + title);
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_small_aqz);
		msg.thumbData = Util.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "webpage" followed by the current milliseconds, which makes each
		// request's id differ from the last.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
		// The screen closes as soon as the request is handed off, whether or not the user
		// completes the share.
		finish();
	}

	private boolean isSupport() {
		boolean isSupport = false;
		// When the installed client reports a lower level, an upgrade prompt is shown and no
		// message is sent.
		int wxSdkVersion = api.getWXAppSupportAPI();
		if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
			isSupport = true;
		} else {
			isSupport = false;
			Alert.ShowInfo(Mcontext, app.getString(R.string.wz_upweixin),
					AlertT.Show_info);

		}
		return isSupport;
	}

	private String buildTransaction(final String type) {
		// A null type yields just the millisecond count as a string.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Builds the share-record request from the four intent values; an extra that was missing stays
	 * null in the parameter map, since HashMap accepts null values.
	 */
	private WebRequest Share(String huiyuanid, String starttime,
			String endtime, String type) {
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://api.example:8066/ser/datashare");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		wr.setCookies(MApplication.getCookies());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("huiyuanid", huiyuanid);
		param.put("starttime", starttime);
		param.put("endtime", endtime);
		param.put("type", type);
		wr.setParam(param);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage p) {
				Message msg = new Message();
				// The same -1 convention as elsewhere: it is treated as a network error and
				// carries no page.
				if (p.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.Ser.Share;
					msg.obj = p;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}
}
