/*
 * Shows the plan list for the agent the user belongs to, so a member's service can be renewed.
 * onCreate takes the agent id from the application's epdata and the member from an intent extra,
 * sets the title and sends the list request. The HTTP listener posts the response to a static
 * Handler. The handler parses it into apptaocan items and fills the ListView through
 * ComboListAdapter. The static fields me, list_taocan and huiyuan tie the handler to the current
 * screen, and onDestroy clears them.
 */
package com.talriza.app.anquanzhuo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.adapter.ComboListAdapter;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.appdailishang;
import com.talriza.app.anquanzhuo.bean.apptaocan;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.Talriza;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;

public class BagActivity extends RootActivity {
	private static ListView list_taocan;
	private static BagActivity me;
	private static userhuiyuan huiyuan;
	TitleBar tb;
	String dailishangid;

	appdailishang dailishang = null;

	static Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {  
			// Messages that arrive after the screen finished or was destroyed are dropped, because
			// me and list_taocan may be gone.
			if (me == null || me.isFinishing()) {
				return;
			}
			if (msg.what == MS.Ser.Gettaocan) {

				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page);
				// When the page is not valid JSON this handler shows nothing further.
				if (dson.isJson()) {
					try {
						Out.i("BagActivity json Data heartrate:", dson.getJsondata());
						// The JSON must be an array of plan objects. A parse failure is logged and
						// its message shown instead of filling the list.
						ArrayList<apptaocan> taocan = GsonUtils.parseJsonList(dson.getJsondata(), new TypeToken<ArrayList<apptaocan>>() {
						}.getType());

						ComboListAdapter adapter = new ComboListAdapter(me, taocan);
						list_taocan.setAdapter(adapter);

					} catch (Exception e) {
						Out.e("BagActivity json Data heartrate:", e.getMessage());
						Alert.ShowInfo(me, e.getMessage());
					}
				}
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error, AlertT.Show_Worn_Short);
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bag);
		me = this;

		Talriza talriza = Talriza.getInstance();
		String msg = "" + talriza.http;
		if (msg.equals(""))
			;

		list_taocan = (ListView) findViewById(R.id.list_taocan);

		// If epdata or its agent is missing, dailishangid stays null and the request still goes
		// out with that null value.
		if (MApplication.getEpdata() != null) {
			dailishang = MApplication.getEpdata().getAppdailishang();
			if (dailishang != null) {
				dailishangid = "" + dailishang.getAppdailishangid();
				Out.w("dailishangid", "" + dailishangid);
			}
		} else {
			Out.w("dailishang", "app is null");
		}

		// The extra key is the string from userhuiyuan.getserialVersionUID(). A missing member
		// only raises an alert; the screen keeps running and setTop uses an empty title prefix.
		huiyuan = (userhuiyuan) getIntent().getSerializableExtra(userhuiyuan.getserialVersionUID());

		if (huiyuan == null) {
			Alert.ShowInfo(me, R.string.wz_canshunull);
		}

		setTop();

		CommMethod.request(getTaocanList(dailishangid));

	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced me. Clearing only when this instance is
		// current keeps the newer screen's references intact.
		if (me == this) {
			// The handler is static and shared, so all its pending messages are removed before the
			// references they use are cleared.
			hander.removeCallbacksAndMessages(null);
			me = null;
			list_taocan = null;
		}
		super.onDestroy();
	}

	private void setTop() {
		tb = new TitleBar(this);
		// The title is the member's relation name followed by the renewal label.
		tb.setTitle((huiyuan == null ? "" : huiyuan.getGuanxi()) + app.getString(R.string.app_xufei));

		tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {

			@Override
			public void OnClickListener(ImageButton imageButton) {
				if (imageButton == tb.imbtn_left) {
					me.finish();
				}
			}
		});
	}

	/**
	 * 获得特定营业员的套餐列表
	 */
	private WebRequest getTaocanList(String dailishangid) {
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setCookies(MApplication.getCookies());
		wr.setUrl("http://service.example:8066/ser/taocanlist");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("dailishangid", dailishangid);
		wr.setParam(param);
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// Status -1 is reported as a network error; any other page goes to the handler
				// under MS.Ser.Gettaocan.
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.Ser.Gettaocan;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

}
