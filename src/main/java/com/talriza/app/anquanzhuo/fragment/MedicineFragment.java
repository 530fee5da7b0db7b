/*
 * Shows up to three medicine-reminder times for the cached member and lets an admin tap one to
 * edit it. onCreate reads the member from the memory cache. onCreateView inflates the layout,
 * wires the views through initView and sends a request carrying the member id. The request
 * listener wraps the response in a Message for the handler, which parses the JSON into a
 * usercanshu and passes it to setText. On release, a tapped time view first has its displayed
 * texts copied by getText, then MedicineActivity starts with the member and the slot name.
 */
package com.talriza.app.anquanzhuo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.MedicineActivity;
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
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;

public class MedicineFragment extends BaseFragment implements View.OnTouchListener {

	private Activity mc = null;
	private fuwu ser = null;
	private Dialog loading = null;
	/**
	 * Holds the most recent instance; onCreate overwrites it with the instance the framework
	 * actually created.
	 */
	public static MedicineFragment medfrag = null;
	String huiyuanid;
	userhuiyuan huiyuan;

	public static MedicineFragment getSingle() {
		if (medfrag == null) {
			medfrag = new MedicineFragment();
		}
		return medfrag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces any instance made earlier by getSingle, so static callers reach the fragment
		// that owns the live views.
		medfrag = this;
		mc = getActivity();

		// The member read here supplies the id used in the request from onCreateView and the admin
		// flag checked in initView.
		huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
		if (huiyuan == null) {
			Alert.ShowInfo(mc, "huiyuan is null");
		} else {
			huiyuanid = huiyuan.getUserhuiyuanid() + "";
			Out.i(huiyuanid + "", huiyuanid);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_medicine, container,
				false);
		initView(view);
		CommMethod.request(getMedinfo(huiyuanid));

		return view;
	}

	/**
	 * The tv_time views show each slot's time; the tv_t views are a secondary line for the slot
	 * and are shown or hidden by setText.
	 */
	TextView tv_time1, tv_time2, tv_time3;
	TextView tv_t1, tv_t2, tv_t3;

	// 时间1，时间2，时间3
	public void initView(View v) {
		tv_time1 = (TextView) v.findViewById(R.id.tv_time1);
		tv_time2 = (TextView) v.findViewById(R.id.tv_time2);
		tv_time3 = (TextView) v.findViewById(R.id.tv_time3);

		tv_t1 = (TextView) v.findViewById(R.id.tv_t1);
		tv_t2 = (TextView) v.findViewById(R.id.tv_t2);
		tv_t3 = (TextView) v.findViewById(R.id.tv_t3);

		ser = (fuwu) MemeryCache.getCache("SERVICE");
		if (ser == null) {// 传入的服务参数为空
			Alert.ShowInfo(mc, mc.getString(R.string.wz_cannull));
			Out.e("SetActivity", "传入的ser参数为空!");
		} else {
			// An overdue service only shows the right title button; no touch listeners are
			// attached, so the times cannot be edited.
			if (ser.isIsoverdue()) {
				SetMainActivity.getSingle().getTop().imbtn_right
						.setVisibility(View.VISIBLE);
			} else {
				// Only a guanliyuan value of 1 makes the three time views editable; any other
				// value shows an alert and leaves them read-only.
				if (huiyuan.getGuanliyuan() == 1) {
					tv_time1.setOnTouchListener(this);
					tv_time2.setOnTouchListener(this);
					tv_time3.setOnTouchListener(this);
				} else {

					Alert.ShowInfo(mc, mc.getString(R.string.wz_adminnull));
				}

				SetMainActivity.getSingle().getTop().imbtn_right
						.setVisibility(View.VISIBLE);
				SetMainActivity.getSingle().getTop().setRightIcon(1);
			}

		}
	}

	/**
	 * 显示参数
	 * 
	 * @param canshu
	 */
	public void setText(usercanshu canshu) {

		// For each slot a non-empty Nalm value wins over Alm, and "25:00" in either one shows the
		// off text. Example: Nalm1 empty and Alm1 "08:30" gives tv_time1 "08:30" with tv_t1
		// hidden. Nalm1 "09:00" gives tv_time1 "09:00" and tv_t1 the reminder prefix plus "09:00",
		// made visible.
		if (MTextUtils.isEmpty(canshu.getNalm1())) {
			if (MTextUtils.isEmpty(canshu.getAlm1())
					|| canshu.getAlm1().equals("25:00")) {
				// When both values are empty or off, tv_t1 keeps whatever visibility it already
				// had.
				tv_time1.setText(mc.getString(R.string.wz_off2));
			} else {
				tv_time1.setText(CommMethod.setNull(canshu.getAlm1()));
				tv_t1.setVisibility(View.GONE);
			}
		} else {
			if (canshu.getNalm1().equals("25:00")) {// 关闭
				tv_time1.setText(mc.getString(R.string.wz_off2));
				tv_t1.setText(mc.getString(R.string.wz_guan1));
			} else {
				tv_time1.setText(canshu.getNalm1());

				tv_t1.setText(mc.getString(R.string.wz_fuyaoTIME)
						+ canshu.getNalm1());
			}
			tv_t1.setVisibility(View.VISIBLE);
		}

		if (MTextUtils.isEmpty(canshu.getNalm2())) {
			if (MTextUtils.isEmpty(canshu.getAlm2())
					|| canshu.getAlm2().equals("25:00")) {
				tv_time2.setText(mc.getString(R.string.wz_off2));
			} else {
				tv_time2.setText(CommMethod.setNull(canshu.getAlm2()));

				tv_t2.setVisibility(View.GONE);
			}
		} else {
			// Unlike slots 1 and 3, this slot sets visibility before the text; the result is the
			// same.
			tv_t2.setVisibility(View.VISIBLE);

			if (canshu.getNalm2().equals("25:00")) {// 关闭
				tv_time2.setText(mc.getString(R.string.wz_off2));
				tv_t2.setText(mc.getString(R.string.wz_guan1));
			} else {
				tv_time2.setText(canshu.getNalm2());
				tv_t2.setText(mc.getString(R.string.wz_fuyaoTIME)
						+ canshu.getNalm2());

			}

		}

		if (MTextUtils.isEmpty(canshu.getNalm3())) {
			if (MTextUtils.isEmpty(canshu.getAlm3())
					|| canshu.getAlm3().equals("25:00")) {
				tv_time3.setText(mc.getString(R.string.wz_off2));
			} else {
				tv_time3.setText(CommMethod.setNull(canshu.getAlm3()));
				tv_t3.setVisibility(View.GONE);
			}
		} else {
			if (canshu.getNalm3().equals("25:00")) {// 关闭
				tv_time3.setText(mc.getString(R.string.wz_off2));
				tv_t3.setText(mc.getString(R.string.wz_guan1));
			} else {
				tv_time3.setText(canshu.getNalm3());
				tv_t3.setText(mc.getString(R.string.wz_fuyaoTIME)
						+ canshu.getNalm3());
			}

			tv_t3.setVisibility(View.VISIBLE);
		}
	}

	String time1, time2, time3;

	/**
	 * 取得输入的值
	 */
	public void getText() {
		// Captures the displayed text, which may be the off label rather than a time; onTouch
		// passes it on as "tvget".
		time1 = tv_time1.getText().toString();
		time2 = tv_time2.getText().toString();
		time3 = tv_time3.getText().toString();
	}

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {// 获取
			if (msg.what == MS.Set.Get) {
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(mc, page);
				if (dson.isJson()) {
					usercanshu canshu = (usercanshu) GsonUtils
							.parseJson(dson.getJsondata(),
									new TypeToken<usercanshu>() {
									}.getType());
					setText(canshu);
				} else {// 拿不到服务参数
					Alert.ShowInfo(mc, dson.getJsondata());
				}
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(mc, R.string.net_error, AlertT.Show_Worn_Short);
			}
			// Dismissed after both outcomes, including message codes that match neither branch.
			if (loading != null) {
				loading.dismiss();
			}
		};
	};

	/**
	 * 请求服药提醒参数
	 * 
	 * @param id 会员id
	 * @return
	 */
	private WebRequest getMedinfo(String id) {
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl("http://server.example:8066/user/sevecanshu");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		wr.setCookies(MApplication.getCookies());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("huiyuanid", id);
		wr.setParam(param);
		wr.setListener(new HttpListener() {
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// A status of -1 is sent as a network error without the page; any other status
				// goes on to JSON parsing.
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

	@Override
	public void onResume() {

		// Refreshed before super.onResume so a later tap passes the current cached member. The
		// displayed times are not requested again here.
		huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the release starts the editor, and true is returned for every event, so the time
		// views consume all touches.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			getText();
			if (v == tv_time1) {
				Intent intent = new Intent(mc, MedicineActivity.class);
				intent.putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
				intent.putExtra("alm", "alm1");
				intent.putExtra("tvget", time1);

				mc.startActivity(intent);
			} else if (v == tv_time2) {
				Intent intent = new Intent(mc, MedicineActivity.class);
				intent.putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
				intent.putExtra("alm", "alm2");
				intent.putExtra("tvget", time2);

				mc.startActivity(intent);
			} else if (v == tv_time3) {
				Intent intent = new Intent(mc, MedicineActivity.class);
				intent.putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
				intent.putExtra("alm", "alm3");
				intent.putExtra("tvget", time3);

				mc.startActivity(intent);
			}
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// The check keeps a newer instance that has already replaced this one in the static field
		// from being cleared.
		if (medfrag == this) {
			medfrag = null;
		}
		super.onDestroy();
	}

	public static final int TAG = 5;

}
