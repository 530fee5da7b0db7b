/*
 * Manages the watch's WiFi: listing networks, connecting to one with a password, and switching
 * WiFi on or off. A single instance is kept in the static wififrag, which onCreate sets. The view
 * setup picks a mode from the cached service and member. Admins fetch the list at once and get a
 * refresh button, while other cases disable the on/off checkbox. Each request builder shows the
 * shared static loading dialog, and replies go through hander, which dismisses it and reports
 * network errors. setAdapter supplies the list data and switch state that item clicks read from
 * wifidd.
 */
package com.talriza.app.anquanzhuo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.SetMainActivity;
import com.talriza.app.anquanzhuo.adapter.WifiListAdapter;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.WifiClass;
import com.talriza.app.anquanzhuo.bean.WifiDate;
import com.talriza.app.anquanzhuo.bean.fuwu;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.ui.PasswordDialog;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BaseFragment;
import com.talriza.kit.utils.ui.MToast;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;
import java.util.List;

/**
 * 手表WIFI设置界面
 */
public class WifiFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Creates an unattached instance on the first call; the system-created fragment's onCreate
	 * replaces it.
	 */
	public static WifiFragment getSingle() {
		if (wififrag == null) {
			wififrag = new WifiFragment();
		}
		return wififrag;
	}

	userhuiyuan huiyuan;
	public final static int TAG = 9;

	public static WifiFragment wififrag = null;

	private Activity mc = null;
	private View view;
	private fuwu ser = null;
	boolean enable = false;
	WifiListAdapter adapter;
	/**
	 * Set by setAdapter and read by the item click handler to find the chosen network.
	 */
	WifiDate wifidd = null;
	TitleBar tb_top;
	ListView wifiSearchListView;
	CheckBox chb_wifi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this instance as the one getSingle() returns.
		wififrag = this;
		mc = getActivity();
		huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
		if (huiyuan == null) {
			Alert.ShowInfo(mc, "huiyuan is null");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_wifi, container, false);
		intView(view);
		Log.i("resultttt", "初试化");
		return view;
	}

	public void intView(View v) {
		wifiSearchListView = (ListView) v.findViewById(R.id.wifiListView);
		chb_wifi = (CheckBox) v.findViewById(R.id.chb_wifi);
		chb_wifi.setOnClickListener(this);
		// Chooses between missing service, expired service, admin and non-admin behaviour.
		ser = (fuwu) MemeryCache.getCache("SERVICE");
		if (ser == null) {
			Alert.ShowInfo(mc, mc.getString(R.string.wz_cannull));
			Out.e("SetActivity", "传入的ser参数为空!");
		} else if (ser.isIsoverdue()) {

			// enable is false at this point, so the WiFi checkbox cannot be toggled.
			setEnable(enable);
		} else if (huiyuan.getGuanliyuan() == 1) {

			// Admins load the list right away, and the title's right button becomes a refresh that
			// repeats the same request.
			CommMethod.request(getWifiList("" + huiyuan.getUserhuiyuanid()));
			SetMainActivity.getSingle().getTop().tv_right.setText("刷新");
			SetMainActivity.getSingle().getTop()
					.setRightListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CommMethod.request(getWifiList(""
									+ huiyuan.getUserhuiyuanid()));
						}

					});

		} else {
			Alert.ShowInfo(mc, mc.getString(R.string.wz_adminnull));
			setEnable(enable);
			// Non-admins get the checkbox disabled and the right image button hidden.
			SetMainActivity.getSingle().getTop().imbtn_right
					.setVisibility(View.GONE);

		}

		wifiSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Requires that setAdapter has run, since the clicked position indexes wifidd's
				// network list.
				final WifiClass num = wifidd.getWificlasslist().get(arg2);
				final PasswordDialog dialog = new PasswordDialog(mc);
				dialog.settitle(num.getMingcheng());
				dialog.setMing(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 切换密码明文/密文显示
						if (dialog.getEdpassword().getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
							dialog.getEdpassword().setInputType(
									InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							eyeOpen = false;
						} else {
							dialog.getEdpassword().setInputType(
									InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							eyeOpen = true;
						}
					}
				});
				dialog.serSure(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passwords shorter than 8 characters are refused before any request;
						// "abc1234" (7 characters) only shows the toast.
						if (dialog.getEdpassword().getText().toString()
								.length() < 8) {
							MToast.show(mc, "密码长度不能小于8位");
						} else {
							CommMethod.request(getconnectWifi(
									"" + huiyuan.getUserhuiyuanid(),
									num.getMingcheng(), dialog.getEdpassword()
											.getText().toString()));
							// The dialog closes only after the connect request has been queued.
							dialog.dissmiss();
						}
					}
				});
				dialog.show();
			}
		});
	}

	public void setEnable(boolean enabled) {
		chb_wifi.setEnabled(enabled);
	}

	/**
	 * Static, so every instance and every request builder shares one dialog slot, and each new
	 * request replaces the stored reference.
	 */
	private static Dialog loading = null;

	/** WIFI连接 **/
	private WebRequest getconnectWifi(String huiyuanid, String mingcheng,
			String pwd) {
		// Building the request already shows the loading dialog, so each builder call must lead to
		// a reply that reaches hander to close it.
		loading = Alert.CreateDialog(mc, R.string.loading);
		loading.show();
		WebRequest wr2 = new WebRequest();
		wr2.setContext(mc);
		wr2.setUrl("http://server.example:8066/user/lianjiewifi");
		wr2.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("huiyuanid", huiyuanid);
		param.put("mingcheng", mingcheng);
		param.put("pwd", pwd);
		wr2.setParam(param);
		wr2.setCookies(MApplication.getCookies());
		wr2.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					// A successful connect reply is tagged with the literal message code 51.
					msg.what = 51;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr2;

	}

	/** WIFI开关 **/
	private WebRequest getWifiOnOff(String huiyuanid, String wifiswitch) {
		loading = Alert.CreateDialog(mc, R.string.loading);
		loading.show();
		WebRequest wr1 = new WebRequest();
		wr1.setContext(mc);
		wr1.setUrl("http://server.example:8066/user/getwifiopen");
		wr1.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("huiyuanid", huiyuanid);
		param.put("wifiswitch", wifiswitch);
		wr1.setParam(param);
		wr1.setCookies(MApplication.getCookies());
		wr1.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					// A successful switch reply is tagged with the literal message code 57.
					msg.what = 57;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr1;
	}

	/** WIFI列表 **/
	private WebRequest getWifiList(String huiyuanid) {
		loading = Alert.CreateDialog(mc, R.string.loading);
		loading.show();
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl("http://server.example:8066/user/getwifi");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("huiyuanid", huiyuanid);
		wr.setParam(param);
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					// A successful list reply is tagged with the literal message code 1.
					msg.what = 1;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	@Override
	public void onClick(View v) {
		if (v == chb_wifi) {
			// By the time the click fires, the checkbox already shows its new state, so checked
			// means the user is turning WiFi on.
			if (chb_wifi.isChecked()) {
				CommMethod.request(getWifiOnOff("" + huiyuan.getUserhuiyuanid(),
						"1"));
			} else {
				// Turning WiFi off needs confirmation; the request is sent only when the user
				// confirms.
				DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichf) {
						CommMethod.request(getWifiOnOff(""
								+ huiyuan.getUserhuiyuanid(), "0"));
					}
				};
				DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling puts the checkbox back to checked, so the UI again matches
						// the unchanged switch.
						chb_wifi.setChecked(true);
						dialog.dismiss();
					}
				};
				Alert.SelectInfo(mc, "是否关闭手表的Wifi连接？",
						mc.getString(R.string.wz_tishi), SureOnClickListener,
						cancelOnClickListener);

			}
		}
	}

	boolean eyeOpen = false;
	/** 信息处理 **/
	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		// Every reply dismisses the loading dialog, whatever its code.
		@Override
		public void handleMessage(Message msg) {
			loading.dismiss();
			if (loading != null) {
				loading.dismiss();
			}

			// The network error alert appears only when the code equals MS.net_2.error and is
			// neither 51 nor 57.
			if (msg.what != 51 && msg.what != 57 && msg.what == MS.net_2.error) {
				Alert.ShowInfo(mc, R.string.net_error, AlertT.Show_Worn_Short);
			}

		}

	};

	@Override
	public void onStop() {

		super.onStop();
	}

	/**
	 * Binds a new adapter over data and keeps Data for item lookups; type sets the checkbox and so
	 * reflects the current switch state.
	 */
	public void setAdapter(List<WifiClass> data, Boolean type, WifiDate Data) {
		wifidd = Data;
		adapter = new WifiListAdapter(mc, data);
		wifiSearchListView.setAdapter(adapter);
		chb_wifi.setChecked(type);
	}

}
