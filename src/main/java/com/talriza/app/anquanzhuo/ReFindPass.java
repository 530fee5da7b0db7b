/*
 * Resets a forgotten password in two network stages from one screen. Tapping the code button
 * checks the phone field and asks the server for its time. The time reply then triggers an
 * SMS-code request, signed with an MD5 of the timehelp prefix plus that time, while a 60-second
 * TimeCount locks the button. Tapping the save text validates the form and posts the phone, code
 * and new password to the reset endpoint. Every response reaches the static handler as a Message,
 * and the activity reference, phone number and dialog it uses live in static fields set by
 * onCreate and the validators.
 */
package com.talriza.app.anquanzhuo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.ui.MToast;
import com.talriza.kit.utils.util.MCryptoUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;

public class ReFindPass extends RootActivity implements View.OnClickListener {
	TitleBar tb;
	/**
	 * Static so the static handler and the static IDCode can reach the live screen; onCreate
	 * reassigns it each time the activity is created.
	 */
	private static ReFindPass me;
	private BasePanel p;
	EditText et_phonenumber, et_password, et_surepass, et_idcode;
	private static Button btn_getidcode;
	private String str_password, str_surepass, str_idcode;
	/**
	 * Static because the handler reads it when the server-time reply arrives; isPhoneNum writes
	 * it, so a code request uses the number from the last check.
	 */
	private static String str_phonenumber;
	/**
	 * Created on save and dismissed by the handler at the end of every branch, so any reply,
	 * including an error, closes it; it stays null until the first save.
	 */
	private static Dialog pb_loading_rester;
	/**
	 * Prefix hashed together with the server time to form the md5 parameter of the code request.
	 */
	public static final String timehelp = "YZM";
	/**
	 * Kept so onDestroy can cancel it; each new code request replaces it.
	 */
	private TimeCount time;

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from changing the button after the screen is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		layout(R.layout.activity_getpassword);
		me = this;
		p = new BasePanel(this);
		et_password = p.loadEdit(R.id.et_password);
		et_surepass = p.loadEdit(R.id.et_surepass);
		et_phonenumber = p.loadEdit(R.id.et_phonenumber);
		et_idcode = p.loadEdit(R.id.et_idcode);
		btn_getidcode = p.loadButton(R.id.btn_getidcode);
		// me is already this here, so the activity itself handles the code button through onClick.
		btn_getidcode.setOnClickListener(me);
		init();

	}

	public void init() {
		tb = new TitleBar(this);
		tb.setTitle(app.getString(R.string.fpass));
		tb.setRightText(R.string.save);
		tb.tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CheckIn also fills str_surepass and str_idcode, and through isPhoneNum it fills
				// str_phonenumber; reGet reads all three below.
				boolean is = CheckIn();
				if (is) {
					pb_loading_rester = Alert.CreateDialog(me,
							app.getString(R.string.wz_loading));
					pb_loading_rester.show();
					// The confirmation is sent as the new password, and CheckIn has just proved it
					// equal to the first entry.
					CommMethod.request(reGet(str_phonenumber, str_surepass,
							str_idcode));
				}
			}
		});
		tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {

			@Override
			public void OnClickListener(ImageButton imageButton) {
				// Only the left image button reacts; it opens the login screen and closes this
				// one.
				if (imageButton == tb.imbtn_left) {
					Intent intent = new Intent(me, LoginActivity.class);
					me.startActivity(intent);
					me.finish();
				}
			}
		});
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one message appears; for
	 * example a 4-character password with an empty code reports only wz_xiaoyu6. The phone check
	 * comes last, so the number is read only when everything else passed. Returns true only when
	 * every check passes.
	 */
	protected boolean CheckIn() {
		str_password = et_password.getText().toString();
		str_surepass = et_surepass.getText().toString();
		str_idcode = et_idcode.getText().toString();
		boolean isRight = true;
		if (MTextUtils.isEmpty(str_password)) {
			isRight = false;
			Alert.ShowInfo(me, R.string.wz_passnull);
		} else if (str_password.length() < 6) {
			isRight = false;
			Alert.ShowInfo(me, R.string.wz_xiaoyu6);
		} else if (MTextUtils.isEmpty(str_surepass)) {
			isRight = false;
			Alert.ShowInfo(me, R.string.wz_querenpass);
		} else if (str_surepass.length() < 6) {
			isRight = false;
			Alert.ShowInfo(me, R.string.wz_xiaoyu6);
		} else if (!str_password.equals(str_surepass)) {
			isRight = false;
			Alert.MakeSureInfo(me, app.getString(R.string.wz_buyizhi));
		} else if (MTextUtils.isEmpty(str_idcode)) {
			isRight = false;
			Alert.ShowInfo(me, R.string.wz_yzmnull);
		} else if (!isPhoneNum()) {
			isRight = false;
			Alert.ShowInfo(me, R.string.wz_querenphone);
		}

		return isRight;
	}

	/**
	 * Tests only for an empty field, with no format check; as a side effect it stores the number
	 * in the static field used by the handler and reGet.
	 */
	private boolean isPhoneNum() {
		boolean isRight = true;
		str_phonenumber = et_phonenumber.getText().toString();
		if (MTextUtils.isEmpty(str_phonenumber)) {
			isRight = false;
			MToast.show(context, app.getString(R.string.phonehint));
		}
		return isRight;
	}

	/**
	 * The what codes for the three requests; the handler tells replies apart only by these values
	 * and MS.net_2.error.
	 */
	private static final int SUCCESS_RE = 401;
	private static final int SUCCESS_IDCODE = 402;
	private static final int SUCCESS_GETTIME_FGET = 400;

	protected WebRequest reGet(String str_phone, String str_pass, String idcode) {
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://server.example:8066/user/forgotpwd");
		// Sends the cookies the handler stored when the SMS-code reply arrived, so the code
		// request has to come first for them to be present.
		wr.setCookies(MApplication.getCookies());
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("shoujihao", str_phone);
		param.put("shoujicode", idcode);
		param.put("newmima", str_pass);
		wr.setParam(param);
		ForgotPwdResultListener listener = new ForgotPwdResultListener();
		wr.setListener(listener);
		return wr;
	}

	// 创建一个内部类
	class ForgotPwdResultListener implements HttpListener {

		@Override
		public void onWebPageSuccess(WebPage page) {
			Message msg = new Message();
			// Status -1 is treated as a network failure; any other status passes the page on for
			// parsing.
			if (page.getStatus() == -1) {
				msg.what = MS.net_2.error;
				msg.obj = page.getStatusInfoMaition();

			} else {
				msg.what = SUCCESS_RE;
				msg.obj = page;
			}
			hander.sendMessage(msg);

		}

	}

	/**
	 * Handler() binds to the looper of the thread that loads this class, and listener callbacks
	 * are turned into screen updates there. Every branch falls through to the dialog dismissal at
	 * the end.
	 */
	static Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SUCCESS_RE) {
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page);
				Out.d("RegisterActivity ：SUCCESS_RE", dson.getJsondata());
				Alert.MakeSureInfo(me, dson.getJsondata());
			} else if (msg.what == SUCCESS_IDCODE) {
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page);
				// Stores the code reply's cookies so reGet can send them with the reset.
				MApplication.setCookies(page.getCookies());
				Alert.MakeSureInfo(me, dson.getJsondata());
			} else if (msg.what == SUCCESS_GETTIME_FGET) {
				// The server time is used to sign the code request
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page);
				Alert.ShowInfo(me, R.string.wz_send);
				Out.d("RegisterActivity ：server time", dson.getJsondata());
				// Starts the second stage: the parsed server time is hashed as md5(timehelp + time
				// text) and sent with type back.
				CommMethod.request(IDCode(str_phonenumber, dson.getJsondata(),
						"back"));
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me,
						R.string.net_error, AlertT.Show_Worn_Short);

			} else {
				Alert.ShowInfo(me, me.getString(R.string.wz_syserror),
						AlertT.Show_Worn_Short);
			}
			if (pb_loading_rester != null) {
				pb_loading_rester.dismiss();
			}
		}
	};

	/**
	 * Static so the static handler can build it; it uses me as context, so it relies on onCreate
	 * having run.
	 */
	protected static WebRequest IDCode(String phonenum, String date, String back) {
		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setUrl("http://server.example:8066/user/smscode");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("shoujihao", phonenum);
		param.put("md5", MCryptoUtils.md5(timehelp + date));
		param.put("type", back);
		wr.setParam(param);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
					msg.obj = page.getStatusInfoMaition();
				} else {
					msg.what = SUCCESS_IDCODE;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	protected WebRequest IDCodeTime(String format) {
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		// Asks for the server time in the given pattern; onClick passes yyyy-MM-dd HH:mm, so the
		// hashed text has minute precision.
		wr.setUrl("http://server.example:8066/user/shijian");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("format", format);
		wr.setParam(param);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
					msg.obj = page.getStatusInfoMaition();
				} else {
					msg.what = SUCCESS_GETTIME_FGET;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	@Override
	public void onClick(View v) {
		if (v == btn_getidcode) {
			boolean is = isPhoneNum();
			if (is) {
				// The code request and countdown start only when the RootActivity network check,
				// called with false, returns true.
				boolean network = funNetWork(false);
				if (network) {
					CommMethod.request(IDCodeTime("yyyy-MM-dd HH:mm"));
					// Disabled at once so the button can't be tapped again before the first tick;
					// onFinish enables it again.
					btn_getidcode.setEnabled(false);

					// 倒计时
					time = new TimeCount(60000, 1000);
					time.start();
				}
			}
		}
	}

	// 实现倒计时
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label, black text and clickability so a new code can be requested.
			btn_getidcode.setText(app.getString(R.string.wz_FYzm));
			btn_getidcode.setTextColor(Color.BLACK);
			btn_getidcode.setClickable(true);
			btn_getidcode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_getidcode.setClickable(false);
			// Integer division drops the fraction: 42800 ms left shows 42 followed by the wz_s
			// text.
			btn_getidcode
					.setText(millisUntilFinished / 1000 + app.getString(R.string.wz_s));
			btn_getidcode.setTextColor(Color.RED);
		}
	}
}
