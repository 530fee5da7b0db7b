/*
 * Lets the user enter a device IMEI, confirm it with a checkbox, and ask the server for that
 * device's binding status, then opens a follow-up screen based on the answer. A button click calls
 * getContent, which reads the field and also stores the IMEI on the application object. It then
 * builds the request with setImei and hands it to CommMethod.request. The request listener posts a
 * Message to hander, which parses the reply on the main thread and starts ApplyActivity or
 * ImFirstActivity with the parsed bean attached. The static me field holds the last created
 * instance and is the context the handler and alerts use.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.EPDataBind;
import com.talriza.app.anquanzhuo.ui.MDialogUtils;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;

import java.util.HashMap;

public class SearchActivity extends RootActivity implements View.OnClickListener {
	/**
	 * Assigned in onCreate; the handler and click code use it as their context instead of this.
	 */
	private static SearchActivity me;
	private EditText et_imei;
	private String str_imei;
	TitleBar tb;
	private Button btn_search_sure;
	private CheckBox chb_search;
	/**
	 * Intent extra key read in onCreate to prefill the IMEI field.
	 */
	public static final String IEMI_STRING = "IEMI_STRING";
	String imeiString = null;
	private TextView tv_infomation;
	private TextView tv_getdo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		me = this;
		et_imei = (EditText) findViewById(R.id.et_imei);
		btn_search_sure = (Button) findViewById(R.id.btn_serach_sure);
		chb_search = (CheckBox) findViewById(R.id.chb_search);
		btn_search_sure.setOnClickListener(this);
		tv_infomation = (TextView) findViewById(R.id.tv_infomation);
		tv_infomation.setOnClickListener(this);
		tv_getdo = (TextView) findViewById(R.id.tv_getdo);
		tv_getdo.setOnClickListener(this);
		setTop();
		// 把输入的IMEI显示入EditText中
		imeiString = getIntent().getStringExtra(IEMI_STRING);
		// A passed-in IMEI is shown and stored in the application right away, but no request is
		// sent until the button is pressed.
		if (imeiString != null) {
			et_imei.setText(imeiString + "");
			getContent();
		}
	}

	/**
	 * Returns the instance recorded by onCreate, constructing one directly only when none has been
	 * recorded yet.
	 */
	public static SearchActivity getSingle() {
		if (me == null) {
			me = new SearchActivity();
		}
		return me;
	}

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The error message carries no obj, so p is null there; only the Getbyshebei branch
			// reads it.
			WebPage p = (WebPage) msg.obj;
			if (msg.what == MS.huiyuan.Getbyshebei) {
				JS.Dson dson = new JS().AJS(me, p);
				String jsonstr = dson.getJsondata();
				if (dson.isJson()) {
					try {
						EPDataBind eb = (EPDataBind) GsonUtils.parseJson(jsonstr,
								new TypeToken<EPDataBind>() {
								}.getType());
						Intent intent = null;
						// Status "1" routes to ApplyActivity; any other value, such as "0", routes
						// to ImFirstActivity. A null status throws inside the try and ends up in
						// the alert below.
						if (eb.getStatus().equals("1")) {
							intent = new Intent(me, ApplyActivity.class);
						} else {
							intent = new Intent(me, ImFirstActivity.class);
						}
						// Passing the bean as an extra requires EPDataBind to be Serializable or
						// Parcelable.
						intent.putExtra("EPDataBind", eb);
						me.startActivity(intent);
					} catch (Exception e) {
						System.out.println(e.getMessage() + "");
						Alert.ShowInfo(me, e.getMessage() + "");
					}
				} else {
					// A reply that is not JSON is shown to the user as raw text.
					Alert.ShowInfo(me, dson.getJsondata());
				}
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error, AlertT.Show_Worn_Short);
			}
		};
	};

	private void setTop() {
		tb = new TitleBar(this);
		tb.setTitle(app.getString(R.string.app_shebei));
		tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {

			@Override
			public void OnClickListener(ImageButton b) {
				if (b == tb.imbtn_left) {
					me.finish();
					if ((MApplication.getInstance().getDevicelist() != null)
							&& MApplication.getInstance().getDevicelist()
									.isEmpty()) {

					}
				}
			}
		});
	}

	public void getContent() {
		// onClick reads str_imei immediately after this call, so this call must come before the
		// empty check.
		str_imei = et_imei.getText().toString();
		MApplication.getInstance().setImei(str_imei);
	}

	private boolean isMakeSure() {
		boolean isMakeSure = false;
		if (chb_search.isChecked() == true) {
			isMakeSure = true;
		} else {
			isMakeSure = false;
		}
		return isMakeSure;
	}

	/**
	 * Builds the request rather than setting a field: it sends the IMEI as the single parameter,
	 * with the session cookies from the application and the request type from AppConfig.
	 */
	private WebRequest setImei(String imei) {
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://api.example:8066/bangding/serstatus");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("imei", imei);
		wr.setParam(param);
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage p) {
				Message msg = new Message();
				// A status of -1 is reported as a network error with no page attached.
				if (p.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.huiyuan.Getbyshebei;
					msg.obj = p;
				}
				// Posting through hander moves the result onto the looper the Handler was created
				// on, which is where the UI work is done.
				hander.sendMessage(msg);
			}
		});

		return wr;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_search_sure) {
			getContent();
			// An empty IMEI shows the wz_Imei prompt. Otherwise the checkbox must also be ticked
			// before anything is sent.
			if ((str_imei == null) || MTextUtils.isEmpty(str_imei)) {
				Alert.ShowInfo(me, (R.string.wz_Imei));
			} else {
				if (isMakeSure()) {
					CommMethod.request(setImei(str_imei));
				} else {
					Alert.ShowInfo(me, (R.string.wz_ftp));
				}
			}
		} else if (v == tv_infomation) {
			MDialogUtils md = new MDialogUtils(me);
			md.showBandingDetail();
		} else if (v == tv_getdo) {
			// The link replaces its own text with the wz_imei string.
			tv_getdo.setText(app.getString(R.string.wz_imei));
		}
	}
}
