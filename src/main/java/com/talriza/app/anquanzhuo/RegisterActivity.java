/*
 * Registers a new account by phone number with a two-stage SMS-code flow. The code button
 * validates the phone and fetches the server time. The time reply triggers a code request of type
 * reg, signed with an MD5 of timehelp and that time, while a 60-second TimeCount locks the button.
 * The register text in the title bar validates the form and posts the phone, an MD5 of the
 * password and the code. The static handler receives every reply; a registration reply either
 * opens the main screen, sets up an automatic login and opens the login screen, or shows the
 * server's text.
 */
package com.talriza.app.anquanzhuo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.ui.PopNewUser;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.ui.MProgressBar;
import com.talriza.kit.utils.ui.MToast;
import com.talriza.kit.utils.util.MCryptoUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;

public class RegisterActivity extends RootActivity implements View.OnClickListener {
	TitleBar tb;
	private BasePanel p;
	private EditText et_phone, et_pass, et_surepass, et_idcode;
	/**
	 * Static so TimeCount and the static handler share one reference; onCreate sets it.
	 */
	private static Button btn_code;
	/**
	 * Static so the handler can hand them to LoginActivity for automatic login; the handler also
	 * reads str_phone when the server time arrives.
	 */
	private static String str_phone, str_pass;
	private String str_idcode, str_surepass;
	private static RegisterActivity me;
	/**
	 * The handler calls stop(false) on it after every reply, and skips this while it is null.
	 */
	private static MProgressBar pb_loading_rester;
	/**
	 * The what codes for the three requests; the handler separates replies only by these values
	 * and the MS.net_2 codes.
	 */
	private static final int SUCCESS_RESER = 60;
	private static final int SUCCESS_IDCODE = 61;
	private static final int SUCCESS_GETTIME = 62;
	public static final String timehelp = "YZM";
	/**
	 * Counts calls to popNewInfomation, whether or not the popup was shown.
	 */
	int hasPoped = 0;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout(R.layout.activity_register);
		me = this;
		p = new BasePanel(this);
		et_phone = p.loadEdit(R.id.et_phone);
		et_pass = p.loadEdit(R.id.et_pass);
		et_surepass = p.loadEdit(R.id.et_surepass);
		et_idcode = p.loadEdit(R.id.et_idcode);
		setTop();
		btn_code = p.loadButton(R.id.btn_getidcode);
		// The activity itself handles the code button through onClick.
		btn_code.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps the timer from touching the button after the screen is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * The first failure wins, in this order: empty phone, empty or short password, empty or short
	 * confirmation, mismatch, empty code. No phone format check happens here; isPhoneNum applies
	 * that only before a code request. For example, password 12345 shows the wz_xiaoyu6 toast and
	 * returns false without checking the rest.
	 */
	protected boolean CheckIn() {
		str_phone = et_phone.getText().toString();
		str_pass = et_pass.getText().toString();
		str_surepass = et_surepass.getText().toString();
		str_idcode = et_idcode.getText().toString();
		boolean isRight = true;
		if (MTextUtils.isEmpty(str_phone)) {
			isRight = false;
			Alert.ShowInfo(me, R.string.username_e);
		} else if (MTextUtils.isEmpty(str_pass)) {
			isRight = false;
			Alert.ShowInfo(me, R.string.password_e);
		} else if (str_pass.length() < 6) {
			isRight = false;
			MToast.show(context, app.getString(R.string.wz_xiaoyu6));
		} else if (MTextUtils.isEmpty(str_surepass)) {
			isRight = false;
			Alert.ShowInfo(me, R.string.wz_querenpas);
		} else if (str_surepass.length() < 6) {
			isRight = false;
			MToast.show(context, app.getString(R.string.wz_querenxiaoyu6));
		} else if (!str_pass.equals(str_surepass)) {
			isRight = false;
			Alert.MakeSureInfo(me, app.getString(R.string.wz_2cino));
		} else if (MTextUtils.isEmpty(str_idcode)) {
			isRight = false;
			Alert.MakeSureInfo(me, app.getString(R.string.wz_YZMnull));
		}
		return isRight;
	}

	private void setTop() {
		tb = new TitleBar(this);
		tb.setTitle(app.getString(R.string.wz_newuser));
		tb.setRightText(R.string.zhuce);
		tb.tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CheckIn fills the static str_phone and str_pass and the instance str_idcode that
				// Register reads.
				boolean is = CheckIn();
				if (is) {
					Out.d("RegisterActivity", "register start!");
					CommMethod.request(Register(str_phone, str_pass));
				}
			}
		});
		tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {

			@Override
			public void OnClickListener(ImageButton imageButton) {
				if (imageButton == tb.imbtn_left) {
					Intent intent = new Intent(me, LoginActivity.class);
					me.startActivity(intent);
					me.finish();
				}

			}
		});

	}

	/**
	 * Only an MD5 of the password is sent. The code comes from the str_idcode field rather than a
	 * parameter, so CheckIn must run first.
	 */
	private WebRequest Register(String str_phone, String str_pass) {
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://server.example:8066/user/newreg");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		// These are the cookies the handler stored from the code reply.
		wr.setCookies(MApplication.getCookies());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("shouji", str_phone);
		param.put("mima", MCryptoUtils.md5(str_pass));
		param.put("yanzhengma", str_idcode);
		wr.setParam(param);
		RegisterResultListener listener = new RegisterResultListener();
		wr.setListener(listener);
		return wr;

	}

	// 创建一个内部类
	class RegisterResultListener implements HttpListener {

		@Override
		public void onWebPageSuccess(WebPage page) {
			Message msg = new Message();
			// Status -1 becomes a network error with no obj; the handler's error branch doesn't
			// read one.
			if (page.getStatus() == -1) {
				msg.what = MS.net_2.error;
			} else {
				msg.what = SUCCESS_RESER;
				msg.obj = page;
			}
			hander.sendMessage(msg);

		}

	}

	/**
	 * Static so the handler can build it after the time reply; it sends type reg and md5(timehelp
	 * + server time).
	 */
	protected static WebRequest IDCode(String phonenum, String date, String reg) {
		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setUrl("http://server.example:8066/user/smscode");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("shoujihao", phonenum);
		param.put("md5", MCryptoUtils.md5(timehelp + date));
		param.put("type", reg);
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

	/**
	 * Requests the server time in the given pattern; onClick asks for minute precision.
	 */
	protected WebRequest IDCodeTime(String format) {
		WebRequest wr = new WebRequest();
		wr.setContext(this);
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
					msg.what = SUCCESS_GETTIME;
					msg.obj = page;
				}
				hander.sendMessage(msg);

			}
		});
		return wr;
	}

	/**
	 * Bound to the looper of the thread that loads the class. Each branch ends by stopping the
	 * progress bar when one exists.
	 */
	static Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SUCCESS_RESER) {
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page);
				Log.d("RegisterActivity Register data from net:",
						dson.getJsondata());
				// A JSON body counts as success and goes straight to the main screen.
				if (dson.isJson()) {
					Intent intent = new Intent(me, MainActivity.class);
					me.startActivity(intent);
					me.finish();

				} else {
					// Otherwise the body is plain text, and success is recognised by it containing
					// the localised wz_ok string.
					if (dson.getJsondata().contains(me.getString(R.string.wz_ok))) {
						// Registered: log in automatically with the new account
						Alert.ShowInfo(me,dson.getJsondata());
						// The typed password is passed as is, not the MD5 sent to the server;
						// LoginActivity reads these static values when isAutoLogin is set.
						LoginActivity.username_auto = str_phone;

						LoginActivity.password_auto = str_pass;
						LoginActivity.isAutoLogin = true;
						Intent intent = new Intent(me, LoginActivity.class);
						me.startActivity(intent);
						me.finish();
					} else{
						Alert.MakeSureInfo(me, dson.getJsondata());
					}
				}
			} else if (msg.what == SUCCESS_IDCODE) {
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page);
				// Keeps the code reply's cookies for Register to send.
				MApplication.setCookies(page.getCookies());
				Alert.MakeSureInfo(me, dson.getJsondata());
			} else if (msg.what == SUCCESS_GETTIME) {
				// The server time is used to sign the code request
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page);
				Alert.ShowInfo(me, R.string.wz_send);
				Out.d("RegisterActivity ：server time", dson.getJsondata());
				// Second stage of the code flow, using the phone that isPhoneNum checked and
				// stored.
				CommMethod.request(IDCode(str_phone, dson.getJsondata(), "reg"));
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error,
						AlertT.Show_Worn_Short);

			} else if (msg.what == MS.net_2.dataerror) {
				Alert.ShowInfo(me, me.getString(R.string.wz_fwqerror),
						AlertT.Show_Worn_Short);

			} else {
				Alert.ShowInfo(me, me.getString(R.string.wz_fwqerrorw),
						AlertT.Show_Worn_Short);

			}
			if (pb_loading_rester != null) {
				pb_loading_rester.stop(false);

			}
		}

	};

	/**
	 * Shows the new-user popup on the right title button only while isUsed() is false, then marks
	 * it used so it appears once; dismissing it clicks that button.
	 */
	private void popNewInfomation() {

		if (!isUsed()) {
			PopNewUser pop = new PopNewUser(me);
			pop.showPop(tb.imbtn_right, R.layout.pop_fk_right,
					R.drawable.fk_icon_pop_finish,
					PopNewUser.Location.RIGHT_TOP);
			pop.setOnDismisLisner(new PopNewUser.OnDismisLisner() {

				@Override
				public void onDismis() {
					tb.imbtn_right.performClick();
				}
			});
			setUsed();
		}
		hasPoped += 1;
	}

	/**
	 * Checks for an empty field first, then MTextUtils.isPhone, and shows a toast on either
	 * failure. As a side effect it stores the number in str_phone.
	 */
	private boolean isPhoneNum() {
		boolean isRight = true;
		str_phone = et_phone.getText().toString();
		if (MTextUtils.isEmpty(str_phone)) {
			isRight = false;
			MToast.show(context, app.getString(R.string.phonehint));
		} else if (!MTextUtils.isPhone(str_phone)) {
			isRight = false;
			MToast.show(context, app.getString(R.string.wz_youxiaophone));
		}
		return isRight;

	}

	@Override
	public void onClick(View v) {
		if (v == btn_code) {
			boolean is = isPhoneNum();
			if (is) {
				// The code request and countdown start only when the network check, called with
				// false, returns true.
				boolean network = funNetWork(false);
				if (network) {
					CommMethod.request(IDCodeTime("yyyy-MM-dd HH:mm"));
					// Stays disabled until onFinish enables it again.
					btn_code.setEnabled(false);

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
			btn_code.setText(app.getString(R.string.wz_FYzm));
			// Restores the label with white text and makes the button usable again.
			btn_code.setTextColor(Color.WHITE);
			btn_code.setClickable(true);
			btn_code.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_code.setClickable(false);
			// Integer division drops the fraction: 9999 ms left shows 9 followed by the wz_s text.
			btn_code.setText(millisUntilFinished / 1000
					+ app.getString(R.string.wz_s));
			btn_code.setTextColor(Color.RED);

		}
	}

	/**
	 * Plain holder pairing a Bitmap with a WebPage through getters and setters.
	 */
	static class ImgData {
		private Bitmap bmp;
		private WebPage page;

		public Bitmap getBmp() {
			return bmp;
		}

		public void setBmp(Bitmap bmp) {
			this.bmp = bmp;
		}

		public WebPage getPage() {
			return page;
		}

		public void setPage(WebPage page) {
			this.page = page;
		}

	}
}
