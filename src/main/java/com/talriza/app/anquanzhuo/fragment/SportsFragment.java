/*
 * Shows and edits the user's step-count range, height and weight, loading them from the server and
 * saving them back. A single instance is kept in the static sportsfrag, which onCreate sets and
 * onDestroy clears. onCreate reads the member record from MemeryCache, and onCreateView and
 * onResume each request the current values. Only admins get a save button, which validates the
 * four fields and posts them. Server replies come back on the main thread through hander and carry
 * the codes MS.Set.Get, MS.Set.Set or MS.net_2.error.
 */
package com.talriza.app.anquanzhuo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.SetMainActivity;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.fuwu;
import com.talriza.app.anquanzhuo.bean.usercanshu;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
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
import com.talriza.kit.utils.ui.BaseFragment;
import com.talriza.kit.utils.ui.MToast;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;

/**
 * 运动设置界面
 */
public class SportsFragment extends BaseFragment {
	/**
	 * The static reference is cleared only if it still points to this instance, so a newer
	 * instance registered by a later onCreate is kept.
	 */
	@Override
	public void onDestroy() {
		if (sportsfrag == this) {
			sportsfrag = null;
		}
		super.onDestroy();
	}

	/**
	 * Creates an unattached instance on the first call; once the system creates a fragment, its
	 * onCreate overwrites the static reference with that instance.
	 */
	public static SportsFragment getSingle() {
		if (sportsfrag == null) {
			sportsfrag = new SportsFragment();
		}
		return sportsfrag;
	}

	EditText et_minstep, et_maxstep, et_height_count, et_weight_count;

	userhuiyuan huiyuan;
	/**
	 * Text snapshot of the four fields, refreshed by getText() and read by the save click handler.
	 */
	String str_minstep, str_maxstep, str_height_count, str_weight_count;
	String huiyuanid;
	/**
	 * Step limits parsed during the most recent save attempt.
	 */
	int MAX;
	int MIN;

	public final static int TAG = 8;

	private Activity mc = null;

	public static SportsFragment sportsfrag = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this instance as the shared one returned by getSingle().
		sportsfrag = this;
		mc = getActivity();
		// When the cached member is missing, huiyuanid stays null and later requests send null as
		// the member id.
		huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
		if (huiyuan == null) {
			Alert.ShowInfo(mc, "huiyuan is null");
		} else {
			huiyuanid = "" + huiyuan.getUserhuiyuanid();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sports, container, false);
		initView(view);
		// The reply arrives in hander as MS.Set.Get, and setText then fills the fields.
		CommMethod.request(GetInfo(huiyuanid));
		return view;
	}

	private void initView(View view) {
		et_minstep = (EditText) view.findViewById(R.id.et_minstep);
		et_maxstep = (EditText) view.findViewById(R.id.et_maxstep);
		et_height_count = (EditText) view.findViewById(R.id.et_height_count);
		et_weight_count = (EditText) view.findViewById(R.id.et_weight_count);
		// Picks one of four UI modes: missing service, expired service, admin, or non-admin.
		ser = (fuwu) MemeryCache.getCache("SERVICE");
		if (ser == null) {
			Alert.ShowInfo(mc, R.string.wz_cannull);
			Out.e("SetActivity", "传入的ser参数为空!");
		} else if (ser.isIsoverdue()) {
			// enable is still false here, so the fields are locked while the right title button is
			// shown.
			setEnable(enable);
			SetMainActivity.getSingle().getTop().tv_right
					.setVisibility(View.VISIBLE);

		} else if (huiyuan.getGuanliyuan() == 1) {
			// Only a member whose guanliyuan is 1 turns the right title button into a save action.
			SetMainActivity.getSingle().getTop().tv_right
					.setText(R.string.save);
			SetMainActivity.getSingle().getTop().tv_right
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// isEmpty() also refreshes the str_ fields and returns true only when
							// all four are filled in.
							if (isEmpty()) {
								// Limiting to 8 characters keeps the parsed number well below
								// Integer.MAX_VALUE, which has ten digits; for example "123456789"
								// (9 characters) is rejected with a toast.
								if (!MTextUtils.isAbsolutelyEmpty(str_maxstep)
										&& str_maxstep.length() > 8) {
									MToast.show(mc,
											mc.getString(R.string.wz_busmax));

								} else if (!MTextUtils
										.isAbsolutelyEmpty(str_minstep)
										&& str_minstep.length() > 8) {
									MToast.show(mc,
											mc.getString(R.string.wz_busmax));
								} else {
									MIN = Integer.parseInt(str_minstep);
									MAX = Integer.parseInt(str_maxstep);

									// The maximum must be strictly larger: min 1000 with max 500,
									// or both 1000, shows the range alert and nothing is sent.
									if (MAX <= MIN) {
										Alert.ShowInfo(mc,
												R.string.wz_busxiy);

									} else {
										// Stored in a field so that hander can dismiss it once the
										// save reply arrives.
										loading = Alert.CreateDialog(mc,
												mc.getString(R.string.wz_shangchuan));
										loading.show();

										CommMethod
												.request(SetInfo(huiyuanid,
														str_minstep,
														str_maxstep,
														str_height_count,
														str_weight_count));
									}

								}
							} else {
								Alert.ShowInfo(mc, R.string.wz_infonok);

							}

						}
					});

		} else {
			Alert.ShowInfo(mc, R.string.wz_adminnull);
			SetMainActivity.getSingle().getTop().tv_right
					.setVisibility(View.VISIBLE);

			setEnable(enable);
		}
	}

	boolean enable = false;
	private Dialog loading = null;
	private fuwu ser = null;

	/**
	 * Locks or unlocks all four input fields together.
	 */
	public void setEnable(boolean enabled) {
		et_minstep.setEnabled(enabled);
		et_maxstep.setEnabled(enabled);
		et_height_count.setEnabled(enabled);
		et_weight_count.setEnabled(enabled);
	}

	public void getText() {
		str_minstep = et_minstep.getText().toString();
		str_maxstep = et_maxstep.getText().toString();
		str_height_count = et_height_count.getText().toString();
		str_weight_count = et_weight_count.getText().toString();

	}

	/** 上传步数范围、身高体重 **/
	private WebRequest SetInfo(String huiyuanid, String minstep,
			String maxstep, String shengao, String tizhong) {
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		// The same endpoint serves both reading and saving; the extra parameters are what make
		// this a save.
		wr.setUrl("http://server.example:8066/user/sevecanshu");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		// Session cookies from MApplication go with the request.
		wr.setCookies(MApplication.getCookies());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("huiyuanid", huiyuanid);
		param.put("bushuxiaxian", minstep);
		param.put("bushushangxian", maxstep);
		param.put("shengao", shengao);
		param.put("tizhong", tizhong);
		wr.setParam(param);
		wr.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();

				// A status of -1 is reported as a network error; any other status passes the page
				// on for JSON parsing.
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.Set.Set;
					msg.obj = page;
				}
				// The listener's thread is not assumed; the Handler moves the result to the thread
				// that created hander.
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	/** 获取步数范围 **/
	private WebRequest GetInfo(String huiyuanid) {
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl("http://server.example:8066/user/sevecanshu");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		// Only the member id is sent, which makes this a read of the stored values.
		param.put("huiyuanid", huiyuanid);
		wr.setCookies(MApplication.getCookies());
		wr.setParam(param);
		wr.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.Set.Get;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	/** 信息验证 **/
	public boolean isEmpty() {
		// For example, if only the weight field is blank, the chain stops at that test and returns
		// false.
		boolean is = true;
		getText();
		if (MTextUtils.isEmpty(str_minstep)) {
			is = false;
		} else if (MTextUtils.isEmpty(str_maxstep)) {
			is = false;
		} else if (MTextUtils.isEmpty(str_height_count)) {
			is = false;
		} else if (MTextUtils.isEmpty(str_weight_count)) {
			is = false;
		}

		return is;
	}

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MS.Set.Set) {
				WebPage page = (WebPage) msg.obj;

				JS jparser = new JS();
				// AJS wraps the page, and isJson() decides whether getJsondata() holds JSON or a
				// message to show.
				JS.Dson dson = jparser.AJS(mc, page);
				Out.i("isJson", "" + dson.isJson());
				if (dson.isJson()) {
					usercanshu canshu = (usercanshu) GsonUtils.parseJson(dson.getJsondata(),
							new TypeToken<usercanshu>() {
							}.getType());
					// The saved parameters are stored app-wide so other screens can read them.
					MApplication.getInstance().setCanshu(canshu);
					Alert.MakeSureInfo(mc, mc.getString(R.string.wz_setOk));
				} else {
					Out.e("SetttinActivity MS.Set.Set not json",
							dson.getJsondata());
					// A reply that is not JSON is shown to the user as-is.
					Alert.ShowInfo(mc, dson.getJsondata());
				}

			} else if (msg.what == MS.Set.Get) {
				// 运动步数设置模块
				WebPage page = (WebPage) msg.obj;

				JS jparser = new JS();
				JS.Dson dson = jparser.AJS(mc, page);
				if (dson.isJson()) {
					usercanshu canshu = (usercanshu) GsonUtils.parseJson(dson.getJsondata(),
							new TypeToken<usercanshu>() {
							}.getType());

					setText(canshu);
				} else {
					Alert.ShowInfo(mc, dson.getJsondata());
				}

			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(mc, R.string.net_error, AlertT.Show_Worn_Short);
			}
			// loading is only created by the save path; after a read reply it may still be null.
			if (loading != null) {
				loading.dismiss();
			}

		}

	};

	/**
	 * The step limits come from the server reply, but height and weight come from the member held
	 * by MApplication, not from the reply.
	 */
	private void setText(usercanshu canshu) {
		et_minstep.setText(canshu.getBushuxiaxian());
		et_maxstep.setText(canshu.getBushushangxian());

		userhuiyuan user = MApplication.getInstance().getHuiyuan();
		et_height_count.setText(user.getShengao());
		et_weight_count.setText(user.getTizhong());

	}

	@Override
	public void onResume() {
		// The fetch repeats on every resume, in addition to the one issued in onCreateView.
		CommMethod.request(GetInfo(huiyuanid));
		super.onResume();
	}

}
