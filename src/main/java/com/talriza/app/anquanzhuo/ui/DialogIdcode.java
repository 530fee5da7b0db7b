/*
 * Shows a dialog for entering a verification code and runs a two-step server exchange: a time
 * request first, then a code request signed with the returned time. The constructor builds the
 * views, sends the time request at once, and locks the get-code button behind a 60-second
 * TimeCount; each later click on that button repeats those three steps. Both HTTP listeners post
 * their results to hander, which sends the code request when the time arrives and shows the server
 * text and stores cookies when the code result arrives. Callers read the entry through getCode or
 * CheckIn; btn_sure and btn_cancel get no listeners here.
 */
package com.talriza.app.anquanzhuo.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.adapter.AlluserListAdapter;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.wheelview.InputDialog;
import com.talriza.kit.utils.util.MCryptoUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;

public class DialogIdcode implements View.OnClickListener {
	public Dialog dialog;
	Button btn_sure, btn_cancel;
	private Context context;
	private EditText et_idcode;
	private String str_idcode;
	private Button btn_getidcode;

	public DialogIdcode(Context context) {
		this.context = context;
		intiView();
		// The time request goes out before the dialog is shown; the format string sets the shape
		// of the time that is later hashed.
		CommMethod.request(IDCodeTime("yyyy-MM-dd HH:mm"));
		// The button stays disabled until TimeCount.onFinish runs 60000 ms later, with a tick
		// every 1000 ms.
		btn_getidcode.setEnabled(false);
		TimeCount time = new TimeCount(60000, 1000);
		time.start();
	}

	private void intiView() {
		dialog = InputDialog.getDialog(context, R.layout.dialog_getidcode, R.style.MDialogStyle);
		et_idcode = (EditText) dialog.findViewById(R.id.et_idcode);
		btn_getidcode = (Button) dialog.findViewById(R.id.btn_getidcode);
		btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
		btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		btn_getidcode.setOnClickListener(this);
	}

	/**
	 * Stores the field text in str_idcode either way; when the text is empty it shows an alert and
	 * returns false.
	 */
	protected boolean CheckIn() {
		str_idcode = et_idcode.getText().toString();
		boolean isRight = true;
		if (MTextUtils.isEmpty(str_idcode)) {
			isRight = false;
			Alert.MakeSureInfo(context, context.getString(R.string.wz_YZMnull));
		}
		return isRight;
	}

	public String getCode() {
		str_idcode = et_idcode.getText().toString();
		return str_idcode;
	}

	public void showcode() {
		dialog.show();
	}

	
	
		/**
		 * Prefixed to the server time before md5 hashing in IDCode.
		 */
		public static final String timehelp = "YZM";
		@SuppressLint("HandlerLeak")
		Handler hander = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == MS.Register.SUCCESS_GETIDCODE) {
					WebPage page = (WebPage) msg.obj;
					JS.Dson dson = new JS().AJS(context, page);
					Alert.MakeSureInfo(context, dson.getJsondata());
					// The app cookies are set first and this response's cookies are appended after
					// them, so the list holds both.
					AlluserListAdapter.wq.setCookies(MApplication.getCookies());
					AlluserListAdapter.wq.getCookiesList().add(page.getCookies());
				} else if (msg.what == MS.Register.SUCCESS_GETTIME) {
					WebPage page = (WebPage) msg.obj;
					JS.Dson dson = new JS().AJS(context, page);
					Alert.ShowInfo(context, R.string.wz_send);
					// The phone number comes from MApplication.getGuanliphone, and the request
					// type is "power".
					Out.d("RegisterActivity ：server time", dson.getJsondata());
						// the server time is used to sign the SMS code request
						CommMethod.request(IDCode(MApplication.getGuanliphone(), 
								dson.getJsondata(), "power"));
				} else if (msg.what == MS.net_2.error) {
					// The status info carried in msg.obj is not shown; only the generic net_error
					// text is displayed.
					Alert.ShowInfo(context, R.string.net_error, AlertT.Show_Worn_Short);
				}
			};

		};

		/**
		 * Only builds the request; the caller passes it to CommMethod.request. The md5 parameter
		 * hashes timehelp followed by the server time given as date.
		 */
		protected WebRequest IDCode(String phonenum,String date,String reg) {
			WebRequest wr = new WebRequest();
			wr.setContext(context);
			wr.setUrl("http://server.example:8066/user/smscode");
			wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("shoujihao",phonenum);
			param.put("md5", MCryptoUtils.md5(timehelp + date));
			param.put("type", reg);
			wr.setParam(param);
			// The code request carries the app cookies, while IDCodeTime sets none.
			wr.setCookies(MApplication.getCookies());
			wr.setListener(new HttpListener() {
				@Override
				public void onWebPageSuccess(WebPage webpage) {
					Message msg = new Message();
					// A status of -1 goes to the error branch, and any other status counts as
					// success.
					if (webpage.getStatus() == -1) {
						msg.what = MS.net_2.error;
						msg.obj = webpage.getStatusInfoMaition();
					} else {
						msg.what = MS.Register.SUCCESS_GETIDCODE;
						msg.obj = webpage;
					}
					hander.sendMessage(msg);
				}
			});
			return wr;
		}
		protected WebRequest IDCodeTime(String format) {
			WebRequest wr = new WebRequest();
			wr.setContext(context);
			wr.setUrl("http://server.example:8066/user/shijian");
			wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("format", format);
			wr.setParam(param);
			wr.setListener(new HttpListener() {
				@Override
				public void onWebPageSuccess(WebPage webpage) {
					Message msg = new Message();
					if (webpage.getStatus() == -1) {
						msg.what = MS.net_2.error;
						msg.obj = webpage.getStatusInfoMaition();
					} else {
						msg.what = MS.Register.SUCCESS_GETTIME;
						msg.obj = webpage;
					}
					hander.sendMessage(msg);
				}
			});
			return wr;
		}
	@Override
	public void onClick(View v) {
		// A resend repeats the constructor's steps: a fresh time request, a disabled button and a
		// new 60-second countdown.
		if (v == btn_getidcode) {
			CommMethod.request(IDCodeTime("yyyy-MM-dd HH:mm"));
			btn_getidcode.setEnabled(false);
			TimeCount time = new TimeCount(60000, 1000);
			time.start();
		}
	}
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Restores the white label and makes the button usable again for a resend.
		 */
		public void onFinish() {
			btn_getidcode.setText(context.getString(R.string.wz_FYzm));
			btn_getidcode.setTextColor(Color.WHITE);
			btn_getidcode.setClickable(true);
			btn_getidcode.setEnabled(true);
		}

		public void onTick(long millisUntilFinished) {
			btn_getidcode.setClickable(false);
			// Shows the whole seconds left, so 45500 ms shows as "45" followed by the wz_s text,
			// in red.
			btn_getidcode.setText(millisUntilFinished / 1000+ context.getString(R.string.wz_s));
			btn_getidcode.setTextColor(Color.RED);
		}
	}

}
