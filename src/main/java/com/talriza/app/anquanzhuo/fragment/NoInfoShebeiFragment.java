/*
 * Shown when there is no device information. It offers two buttons: one opens
 * BindInputTypeActivity to bind a device, and the other sends a one-key experience request. The
 * request listener posts the result to the handler. If the returned data contains the ok string,
 * the handler alerts success and calls MainActivity's onResume so the main screen reloads;
 * otherwise it shows the returned text. In the title bar, the left button toggles the main menu
 * and the right one opens MsgActivity. The static instance is reset in onCreate and onStart and
 * cleared in onDestroy.
 */
package com.talriza.app.anquanzhuo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.talriza.app.anquanzhuo.BindInputTypeActivity;
import com.talriza.app.anquanzhuo.MainActivity;
import com.talriza.app.anquanzhuo.MsgActivity;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootFragment;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;

public class NoInfoShebeiFragment extends RootFragment implements View.OnClickListener {
	Activity mc;
	Button btn_add_shebei, btn_try;

	private static NoInfoShebeiFragment me;
	TitleBar tb;

	public static NoInfoShebeiFragment getSingle() {
		if (me == null) {
			me = new NoInfoShebeiFragment();
		}
		return me;
	}

	@Override
	public void onStart() {
		// Also set here, so that an instance returning to the foreground becomes the static one
		// again along with its activity.
		me = this;
		mc = me.getActivity();
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Clears the field only when it still holds this instance, so a newer fragment stays
		// reachable.
		if (me == this) {
			me = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		mc = me.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_noinfo_shebei,
				container, false);

		btn_add_shebei = (Button) view.findViewById(R.id.btn_add_shebei);
		btn_try = (Button) view.findViewById(R.id.btn_try);
		btn_add_shebei.setOnClickListener(this);
		btn_try.setOnClickListener(this);
		// Called after the button listeners are set; it only builds the title bar from the same
		// view.
		initView(view);
		return view;
	}

	private void initView(View v) {
		tb = new TitleBar(v);
		tb.setTitle(getString(R.string.app_name));
		tb.imbtn_left.setImageResource(R.drawable.top_menu_selector);
		tb.imbtn_right.setImageResource(R.drawable.topbt_msg_selector);
		tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {

			public void OnClickListener(ImageButton imageButton) {
				if (imageButton == tb.imbtn_left) {
					// 显示菜单
					MainActivity.getSingle().Toggle();
				} else if (imageButton == tb.imbtn_right) {
					Intent intent = new Intent(mc, MsgActivity.class);
					mc.startActivity(intent);

				}
			}
		});
	}

	/**
	 * The request carries only the session cookies and no parameters, so the server must identify
	 * the user from the cookies.
	 */
	private WebRequest getTry() {
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl("http://server.example:8066/bangding/AKeyExperience");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// A status of -1 is sent as a network error; any other page is passed to the
				// handler for a text check.
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.BANGDING.experience;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {// 获取
			if (msg.what == MS.BANGDING.experience) {// 一键体验绑定的结果
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(mc, page);
				// Success is decided by a substring test on the returned data, so any reply
				// containing the ok string counts. Example: a reply "ok, bound" succeeds, while an
				// error message is shown as-is.
				if (dson.getJsondata().contains(mc.getString(R.string.wz_ok))) {
					Alert.ShowInfo(mc, mc.getString(R.string.wz_tiyanbandok));
					MainActivity.getSingle().onResume();
				} else {
					Alert.ShowInfo(mc, dson.getJsondata());
				}
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(mc, R.string.net_error, AlertT.Show_Worn_Short);
			}
		};
	};

	@Override
	public void onClick(View v) {
		if (v == btn_add_shebei) {
			Intent intent = new Intent(mc, BindInputTypeActivity.class);
			mc.startActivity(intent);
		} else if (v == btn_try) {
			// Each tap sends a new request, and nothing here blocks repeated taps.
			Talriza.getInstance().http.request(getTry());
		}
	}
}
