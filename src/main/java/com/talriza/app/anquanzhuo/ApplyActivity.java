/*
 * Lets the user send a bind request for a device. onCreate wires the views, shows the bind info
 * passed in as the "EPDataBind" extra and reads the device IMEI from the application. Touching the
 * relation field opens a relation picker. The apply button checks that both fields are filled,
 * then asks for confirmation. It then shows a loading dialog and posts IMEI, relation and message
 * text through BindGX. The HTTP listener turns the response into a Handler message; the handler
 * reports the result, closes the dialog and finishes on success.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.EPDataBind;
import com.talriza.app.anquanzhuo.bean.sercanshu;
import com.talriza.app.anquanzhuo.ui.DialogData;
import com.talriza.app.anquanzhuo.ui.MAlert;
import com.talriza.app.anquanzhuo.ui.OnDialogBtnListener;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplyActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Set in onCreate and used as the Context by the handler and every listener, which run after
	 * onCreate returns.
	 */
	private static ApplyActivity me;
	/**
	 * Shown by the confirm button and dismissed by the handler for every message it receives; the
	 * null check covers messages that arrive before any dialog was created.
	 */
	private static Dialog loading = null;

	TitleBar tb;
	TextView tv_apply;
	EditText et_apply_relation, et_apply;
	Button btn_apply;

	ArrayList<sercanshu> modes_main = null;
	private String str_apply_relation = "";
	private String str_apply = "";
	private String str_imei = "";
	EPDataBind ePDataBind = null;

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			WebPage page = (WebPage) msg.obj;
			// JS.AJS decides whether the page carries valid JSON. If it does, the bind succeeded
			// and the screen closes. Otherwise getJsondata holds the text shown to the user as the
			// error.
			if (msg.what == MS.User.Bind) {
				JS.Dson dson = new JS().AJS(me, page);
				String listjson = dson.getJsondata();
				if (dson.isJson()) {
					Alert.ShowInfo(me, R.string.wz_bandok);
					me.finish();
				} else {
					Alert.ShowInfo(me, listjson);
				}
				Out.i("json", listjson);

			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error, AlertT.Show_Worn_Short);
			}
			// Runs after both branches, so the loading dialog closes on success, on server error
			// and on network failure alike.
			if (loading != null)
				loading.dismiss();
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);

		me = this;

		tv_apply = (TextView) findViewById(R.id.tv_apply);
		et_apply_relation = (EditText) findViewById(R.id.et_apply_relation);
		et_apply = (EditText) findViewById(R.id.et_apply);
		et_apply_relation.setOnTouchListener(me);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		btn_apply.setOnClickListener(me);

		setTop();
		intiData();
	}

	private void setTop() {
		tb = new TitleBar(this);
		tb.setTitle(app.getString(R.string.app_band));
	}

	private void intiData() {
		// The IMEI comes from the application, not from the user, and is sent as the "imei"
		// parameter when confirmed.
		str_imei = MApplication.getInstance().getImei();
		ePDataBind = (EPDataBind) getIntent().getSerializableExtra("EPDataBind");

		// Without the extra the failure is only logged, and tv_apply keeps its layout text.
		if (ePDataBind != null) {
			tv_apply.setText("" + ePDataBind.getInfo());
		} else {
			Out.e(this.getPackageName(), "EPDataBind is null");
		}
	}

	/**
	 * Only builds the request; onClick hands it to CommMethod.request to send. The three arguments
	 * map to the "imei", "guanximc" and "neirong" form fields.
	 */
	private WebRequest BindGX(final String imei, final String guanxi, final String neirong) {
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://service.example:8066/bangding/guanxi");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("imei", imei);
		param.put("guanximc", guanxi);
		param.put("neirong", neirong);
		wr.setParam(param);

		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// A status of -1 becomes a network-error message with no page attached; any other
				// status forwards the page as msg.obj for the handler to parse.
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.User.Bind;
					msg.obj = page;
				} 
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	@Override
	public void onClick(View v) {

		if (v == btn_apply) {
			// isTrueText also copies both fields into str_apply and str_apply_relation, and the
			// confirm listener sends those copies.
			if (isTrueText()) {
				DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						loading = Alert.CreateDialog(me, R.string.loading);
						loading.show();
						CommMethod.request(BindGX(str_imei, str_apply_relation, str_apply));
					}
				};

				DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};
				// The prompt wraps the relation text between two string resources, so the user
				// sees which relation is about to be bound.
				Alert.SelectInfo(me, MApplication.getInstance().getString(R.string.wz_bandshebei) + et_apply_relation.getText().toString() + MApplication.getInstance().getString(R.string.wz_bandwanchengh),
						app.getString(R.string.wz_tishi), SureOnClickListener, cancelOnClickListener);
			} else {
				Alert.ShowInfo(me, R.string.wz_buwanzheng);
			}
		}

	}

	/**
	 * Returns true only when neither the relation nor the message text is empty by
	 * MTextUtils.isEmpty.
	 */
	public boolean isTrueText() {
		str_apply = et_apply.getText().toString();
		str_apply_relation = et_apply_relation.getText().toString();

		if (MTextUtils.isEmpty(str_apply_relation) || MTextUtils.isEmpty(str_apply)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens the picker, so one tap shows one dialog rather than one per move
		// or up event. Returning true for every event means the touch is handled here and not
		// passed on to the field.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == et_apply_relation) {
				MAlert dialog = new MAlert(me);
				dialog.setOnDialogBtnListener(new OnDialogBtnListener() {

					@Override
					public void OnSureClick(DialogData dialogData) {
						// The picker returns the chosen relation as the dialog data object, which
						// is written into the field before the dialog closes.
						String restr = (String) dialogData.getObj();
						et_apply_relation.setText(restr);
						dialogData.getDialogInterface().dismiss();
					}

					@Override
					public void OnCancelClick(DialogData dialogData) {
						dialogData.getDialogInterface().dismiss();
					}
				});
				dialog.ChooseRelaytion(1);
			} else {
				Out.w("onTouch", "??? what oonTouch");
			}
		}
		return true;
	}

}
