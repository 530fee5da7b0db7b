/*
 * Screen listing the users bound to the current member. onCreate takes the member from
 * MemeryCache, sets up the title bar and, when a member exists, sends a request with its id and
 * the app cookies; the listener wraps the result in a Message and hander parses it into the list
 * adapter. onDestroy clears pending messages and the static me so late responses are ignored.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.adapter.AlluserListAdapter;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.useryhandhy;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;

import java.util.ArrayList;
import java.util.HashMap;

public class UserControlActivity extends RootActivity {
	/**
	 * Static reference to the live screen; the handler and request code use it as context, and
	 * onDestroy clears it.
	 */
	private static UserControlActivity me;
	TitleBar tb;
	ListView list_user;
	AlluserListAdapter adapter;
	userhuiyuan huiyuan = null;

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Drops responses that arrive after onDestroy cleared me.
			if (me == null) {
				return;
			}
			if (msg.what == MS.User.GETALL) {
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page);
				if (dson.isJson()) {
					try {
						// Each response replaces the adapter with a new one built from the parsed
						// list; a parse failure is shown in a confirm alert instead.
						ArrayList<useryhandhy> userhy = GsonUtils.parseJsonList(dson.getJsondata(),
								new TypeToken<ArrayList<useryhandhy>>() {
								}.getType());

						adapter = new AlluserListAdapter(me, userhy);
						list_user.setAdapter(adapter);
					} catch (Exception e) {
						Alert.MakeSureInfo(me, e.getMessage());
					}
				} else {
					Alert.ShowInfo(me, "" + dson.getJsondata());
				}
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error, AlertT.Show_Worn_Short);
			}
		}
	};

	public static UserControlActivity getSingle() {
		if (me == null) {
			me = new UserControlActivity();
		}
		return me;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_control);
		me = this;
		huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
		// A missing member only shows a notice; the screen stays open with an empty list because
		// the request below is skipped.
		if (huiyuan == null) {
			Alert.ShowInfo(me, R.string.wz_canshunull);
		}
		list_user = (ListView) findViewById(R.id.list_user);
		tb = new TitleBar(me);
		tb.setTitle(app.getString(R.string.bangdinglist));
		tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {

			@Override
			public void OnClickListener(ImageButton imageButton) {
				if (imageButton == tb.imbtn_left) {
					me.finish();
				}
			}
		});

		/**
		 * 获取用户绑定列表 ListAdapter
		 */
		if (huiyuan != null) {
			CommMethod.request(getAdapter(huiyuan.getUserhuiyuanid() + ""));
		}
	}

	@Override
	protected void onDestroy() {
		hander.removeCallbacksAndMessages(null);
		// Clears me only when it still points at this screen, so a newer instance that already set
		// me keeps it.
		if (me == this) {
			me = null;
		}
		super.onDestroy();
	}

	private WebRequest getAdapter(String huiyuanid) {
		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setUrl("http://server.example:8066/bangding/yonghulist");// 获取成员列表
		// The request type comes from AppConfig and the stored session cookies are attached.
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		wr.setCookies(MApplication.getCookies());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("huiyuanid", huiyuanid);
		wr.setParam(param);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage p) {
				Message msg = new Message();
				// Status -1 becomes a network-error message with no page; otherwise the page is
				// passed on for parsing.
				if (p.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.User.GETALL;
					msg.obj = p;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

}
