/*
 * Shows a settings summary for the member held in MemeryCache under "CACHE_HUIYUAN_STRING" and
 * lets the user open each settings page or remove the binding. Each onResume re-reads the cached
 * member, shows a loading dialog and requests the detail record. The HTTP listener posts a Message
 * to the handler, which parses the JSON into EPDateAll and passes it to setText; setText fills
 * each summary TextView and writes parts back to MemeryCache and MApplication. The delete button
 * either shows a transfer notice or asks for confirmation and sends the unbind request, whose
 * reply goes through the same handler.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.AlertCount;
import com.talriza.app.anquanzhuo.bean.EPDateAll;
import com.talriza.app.anquanzhuo.bean.usercanshu;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.userjianhuquyu;
import com.talriza.app.anquanzhuo.bean.userqinqinghao;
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
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能 ：设备设置
 */

public class SetAllInfoActivity extends RootActivity implements View.OnClickListener {
	// 将要跳转的fragflag
	public static final String FLAG_FRAG = "FLAG_FRAG";
	public static final String FLAG_CANSHU = "FLAG_CANSHU";
	public static final String FLAG_ZONE = "FLAG_ZONE";

	public static final String FLAG_RELNUM = "FLAG_RELNUM";

	/**
	 * Set to the live instance in onCreate and cleared in onDestroy only while it still points at
	 * this instance, so destroying an older instance does not wipe a newer one's reference.
	 */
	private static SetAllInfoActivity setAallctivity;
	public static SetAllInfoActivity getSingle() {
		if (setAallctivity == null) {
			setAallctivity = new SetAllInfoActivity();
		}
		return setAallctivity;
	}

	TitleBar tb_top;
	RelativeLayout rl_base;
	RelativeLayout rl_relnum;
	RelativeLayout rl_zone;
	RelativeLayout rl_gps;
	RelativeLayout rl_hr;
	RelativeLayout rl_list_yonghu;
	RelativeLayout rl_list_medicine;
	LinearLayout rl_list_sos;
	RelativeLayout rl_list_wifi;
	RelativeLayout rl_list_sports;
	Button btn_delete;
	private Dialog loading;
	

	TextView tv_baseinfo;
	TextView tv_relnum;
	TextView tv_zone;
	TextView tv_gps;
	TextView tv_hr;
	TextView tv_sumlist;// 共绑定几个用户
	TextView tv_medicinelist;// 用药提醒
	TextView tv_sos;
	TextView tv_sports;
	TextView tv_wifi;
	TextView tv_sosgreen;
	TextView tv_last_devider;
	EPDateAll ep_all;

	private SetAllInfoActivity me;
	userhuiyuan huiyuan = null;
	private List<Object> wifiInfoList;
	/**
	 * Holds the number of bound users from the last detail response, written by setSumBanding. It
	 * starts at 1, so before any response arrives the delete check "is>1" fails and the plain
	 * confirmation dialog is used.
	 */
	int is=1;//  判断是不是转移  如果是转移  只有一个的时候就不再判断
	/**
	 * Computed once when the activity object is built. If getShebeileixing yields null, string
	 * concatenation produces "null", which does not contain "mo5".
	 */
	String shebeileixingString=""+MApplication.getShebeileixing();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAallctivity = this;
		setContentView(R.layout.activity_set_info);
		rl_base = (RelativeLayout) findViewById(R.id.rl_base);
		rl_base.setOnClickListener(this);
		rl_relnum = (RelativeLayout) findViewById(R.id.rl_relnum);
		rl_relnum.setOnClickListener(this);
		rl_zone = (RelativeLayout) findViewById(R.id.rl_zone);
		rl_zone.setOnClickListener(this);
		rl_gps = (RelativeLayout) findViewById(R.id.rl_gps);
		rl_gps.setOnClickListener(this);
		rl_hr = (RelativeLayout) findViewById(R.id.rl_hr);
		rl_hr.setOnClickListener(this);
		rl_list_yonghu = (RelativeLayout) findViewById(R.id.rl_list_yonghu);
		rl_list_yonghu.setOnClickListener(this);
		rl_list_medicine = (RelativeLayout) findViewById(R.id.rl_list_medicine);
		rl_list_medicine.setOnClickListener(this);
		rl_list_sos = (LinearLayout) findViewById(R.id.rl_list_sos);
		rl_list_wifi = (RelativeLayout) findViewById(R.id.rl_list_other);
		rl_list_wifi.setOnClickListener(this);
		rl_list_sports = (RelativeLayout) findViewById(R.id.rl_list_sports);
		rl_list_sports.setOnClickListener(this);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);

		tv_baseinfo = (TextView) findViewById(R.id.tv_baseinfo);
		tv_relnum = (TextView) findViewById(R.id.tv_relnum);
		tv_zone = (TextView) findViewById(R.id.tv_zone);
		tv_gps = (TextView) findViewById(R.id.tv_gps);
		tv_hr = (TextView) findViewById(R.id.tv_hr);
		tv_sumlist = (TextView) findViewById(R.id.tv_sumlist);
		tv_medicinelist = (TextView) findViewById(R.id.tv_medicinelist);
		tv_sos = (TextView) findViewById(R.id.tv_sos);
		tv_sports = (TextView) findViewById(R.id.tv_sports);
		tv_wifi = (TextView) findViewById(R.id.tv_wifi);
		tv_sosgreen = (TextView) findViewById(R.id.tv_sosgreen);
		tv_last_devider = (TextView) findViewById(R.id.tv_last_devider);
		// The SOS row is shown only for device types containing "mo5", compared after English
		// lower-casing, so "MO5" also matches. Otherwise the row is hidden and gets no click
		// listener.
		if(shebeileixingString.toLowerCase(Locale.ENGLISH).contains("mo5")){
			rl_list_sos.setVisibility(View.VISIBLE);
			tv_last_devider.setVisibility(View.VISIBLE);
			rl_list_sos.setOnClickListener(this);
		}else{
			rl_list_sos.setVisibility(View.GONE);
			tv_last_devider.setVisibility(View.GONE);
		}
		// Fills the base-info text and title from the cache straight away; onResume calls intiData
		// again before requesting fresh data.
		intiData();
		
	}

	/**
	 * The title is the member's guanxi followed by the app_shebeicanshu string. It needs huiyuan
	 * to be non-null, which intiData checks before calling.
	 */
	private void setTop() {
		tb_top = new TitleBar(this);
		tb_top.setTitle(huiyuan.getGuanxi() + app.getString(R.string.app_shebeicanshu));
	}

	public boolean onKeyDowm(int keyCode, KeyEvent event) {
		Out.i("set in", "" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			me.finish();
			break;
		default:
			Out.i("set", "" + keyCode);
		}
		return true;
	}

	/**
	 * Sets me, which the handler, dialogs and requests rely on. If the cache has no member,
	 * huiyuan becomes null, so onResume sends no request and the delete branch does nothing.
	 */
	private void intiData() {
		me = this;
		huiyuan = (userhuiyuan) MemeryCache
				.getCache("CACHE_HUIYUAN_STRING");
		if (huiyuan == null) {
			Out.e(this.getCallingPackage(), "huiyuan is null");
		}else{
		setDataBaseInfo(huiyuan);
		setTop();
		}
	}

	private void setDataBaseInfo(userhuiyuan hy) {
		tv_baseinfo.setText(hy.getXingming() + " " + hy.getGuanxi() + "\n"
				+ hy.getDianhua());
	}

	/**
	 * Counts the entries whose leibie is "2" or "3". For example, entries with leibie 1, 2, 3, 3
	 * give a total of 4 and a count of 3 in the two-line text. The list is then cached under the
	 * member id as a string.
	 */
	private void setDataRelNumInfo(ArrayList<userqinqinghao> qinqinghaos) {
		int count = 0;
		for (userqinqinghao qinqinghao : qinqinghaos) {
			if (qinqinghao.getLeibie().equals("2")
					|| qinqinghao.getLeibie().equals("3"))
				count++;
		}
		String info = app.getString(R.string.wz_set) + qinqinghaos.size() + app.getString(R.string.wz_qdhao);
		info += "\n";
		info += count + app.getString(R.string.wz_yuyin);
		tv_relnum.setText(info);
		MemeryCache.setTableCache("" + huiyuan.getUserhuiyuanid(), qinqinghaos);
	}

	/**
	 * Shows the zone count and caches the list. onDestroy removes the "userjianhuquyu" cache
	 * entry.
	 */
	private void setDataZone(ArrayList<userjianhuquyu> jianhuquyu) {
		String info = app.getString(R.string.wz_set) + jianhuquyu.size() + app.getString(R.string.wz_jianhu);
		tv_zone.setText(info);
		MemeryCache.setTableCache(jianhuquyu);
	}

	/**
	 * Besides showing the count, this stores it in is for the delete check in onClick.
	 */
	private void setSumBanding(ArrayList<useryhandhy> userhy) {
		tv_sumlist.setText(app.getString(R.string.wz_bei) + userhy.size() + app.getString(R.string.wz_gebangding));
		is=userhy.size();
	}

	private void setOther(usercanshu canshu) {
	}

	/**
	 * For both GPS and heart rate, the n-prefixed status wins whenever it is non-empty. Only when
	 * it is empty are the plain fields used, and an empty plain status shows the not-set text.
	 * Status "0" shows the off text.
	 */
	private void setDataIMEM(usercanshu canshu) {
		// Gps
		if (MTextUtils.isEmpty(canshu.getNgpsstatus())) {
			if (MTextUtils.isEmpty(canshu.getGpsstatus())) {
				tv_gps.setText(app.getString(R.string.wz_gpsweiset));
			} else if (canshu.getGpsstatus().equals("0"))
				tv_gps.setText(app.getString(R.string.wz_gpsoff));
			else {
				// Any interval containing "255" shows the wz_zidong text instead of minutes. The
				// match uses contains, so "1255" also matches.
				if(canshu.getGpsinterval().contains("255")){
					tv_gps.setText(app.getString(R.string.wz_gpsjiange) + app.getString(R.string.wz_zidong)+" \n"+ app.getString(R.string.wz_guanbi)
							+ get25_25(canshu.getGpsoff()));
				}else{
				tv_gps.setText(app.getString(R.string.wz_gpsjiange) + canshu.getGpsinterval()
						+ app.getString(R.string.wz_min) + " \n" + app.getString(R.string.wz_guanbi)
						+ get25_25(canshu.getGpsoff()));
				}
			}
		} else {
			if (canshu.getNgpsstatus().equals("0"))
				tv_gps.setText(app.getString(R.string.wz_gpsoff));
			else {
				// Example: ngpsstatus "1", ngpsinterval "10" and ngpsoff "25-25" give
				// wz_gpsjiange, "10", wz_min, a line break, then wz_guanbi followed by wz_noopen.
				if(canshu.getNgpsinterval().contains("255")){
					tv_gps.setText(app.getString(R.string.wz_gpsjiange) + app.getString(R.string.wz_zidong) +" \n "+ app.getString(R.string.wz_guanbi)
							+ get25_25(canshu.getNgpsoff()));
				}else{
					tv_gps.setText(app.getString(R.string.wz_gpsjiange) + canshu.getNgpsinterval()
							+ app.getString(R.string.wz_min) + " \n " + app.getString(R.string.wz_guanbi)
							+ get25_25(canshu.getNgpsoff()));
				}
			}
		}

		// HeartRevice
		if (MTextUtils.isEmpty(canshu.getNheartstatus())) {
			// Unlike the GPS branch, the heart-rate branches have no "255" check. Both show the
			// upper and lower limits taken from the same xinlv fields.
			if (MTextUtils.isEmpty(canshu.getHeartstatus())) {
				tv_hr.setText(app.getString(R.string.wz_xinlvnoset));
			} else if (canshu.getHeartstatus().equals("0"))
				tv_hr.setText(app.getString(R.string.wz_xinlvoff));
			else {
				Log.i(">>>", canshu.getXinlvshangxian() + ">>"
						+ canshu.getXinlvxiaxian());
				tv_hr.setText(app.getString(R.string.wz_xinlvjiange) + canshu.getHeartinterval()
						+ app.getString(R.string.wz_min) + " \n " + app.getString(R.string.wz_guanbi)
						+ get25_25(canshu.getHeartoff()) + "\n "
						+ app.getString(R.string.wz_xinlvup) + canshu.getXinlvshangxian() + app.getString(R.string.wz_fenzhong) + "\n "
						+ app.getString(R.string.wz_button) + canshu.getXinlvxiaxian() + app.getString(R.string.wz_fenzhong));
			}
		} else {
			if (canshu.getNheartstatus().equals("0"))
				tv_hr.setText(app.getString(R.string.wz_xinlvoff));
			else
				tv_hr.setText(app.getString(R.string.wz_xinlvjiange)
						+ canshu.getNheartinterval() + app.getString(R.string.wz_min) + "\n"
						+ app.getString(R.string.wz_guanbi) + get25_25(canshu.getNheartoff())
						+ "\n "+app.getString(R.string.wz_xinlvup)+canshu.getXinlvshangxian()+app.getString(R.string.wz_fenzhong)+"\n "+app.getString(R.string.wz_button)+canshu.getXinlvxiaxian()+app.getString(R.string.wz_fenzhong));
		}
		Out.d("shebeileixing::::::::", shebeileixingString);
		// The SOS texts are filled only for "mo5" device types, matching the row visibility set in
		// onCreate.
		if(shebeileixingString.toLowerCase(Locale.ENGLISH).contains("mo5")){
			if (MTextUtils.isEmpty(canshu.getSos())) {
				tv_sos.setText(app.getString(R.string.wz_rednoset));
			} else {
				tv_sos.setText(app.getString(R.string.wz_redphone) + canshu.getSos());
			}
			if (MTextUtils.isEmpty(canshu.getLvsos())) {
				tv_sosgreen.setText(app.getString(R.string.wz_lvjiannoset));
			} else {
				tv_sosgreen.setText(app.getString(R.string.wz_lvjianphone) + canshu.getLvsos());
			}
		}
		// All four step and sleep values must be non-empty; if any one is empty, only the not-set
		// text is shown.
		if (MTextUtils.isEmpty(canshu.getBushuxiaxian())||MTextUtils.isEmpty(canshu
				.getBushushangxian())||MTextUtils.isEmpty(canshu.getShuimiankaishi())||MTextUtils.isEmpty(canshu.getShuimianjieshu())) {
			tv_sports.setText(app.getString(R.string.wz_yundongweiset));
		} else {
			tv_sports.setText(app.getString(R.string.wz_yundongmin)
					+ canshu.getBushuxiaxian()
					+ app.getString(R.string.stepd) + "\n" + app.getString(R.string.wz_xundongMax)
					+ canshu.getBushushangxian() + app.getString(R.string.stepd) + "\n" + app.getString(R.string.wz_sleepstart)
					+ canshu.getShuimiankaishi()+"\n"+app.getString(R.string.wz_sleep)
					+canshu.getShuimianjieshu());
		}

		// Stores the parsed parameter object on the MApplication instance.
		MApplication.getInstance().setCanshu(canshu);
	}

	private void setAlert(AlertCount count) {
		tv_medicinelist.setText(app.getString(R.string.wz_open) + count.getAlmcount() + app.getString(R.string.wz_fuyaotixing));
	}

	/**
	 * Only an exact "25-25" is replaced by the wz_noopen text; any other value is returned
	 * unchanged. A null argument throws NullPointerException at equals.
	 */
	private String get25_25(String s25) {
		if (s25.equals("25-25"))
			return app.getString(R.string.wz_noopen);
		return s25;
	}

	/**
	 * The integer goes into the FLAG_FRAG extra for SetMainActivity. onClick uses 0 base, 1
	 * numbers, 2 GPS, 3 zone, 4 heart rate, 5 medicine, 7 SOS, 8 sports and 9 wifi.
	 */
	private void goN(int frag) {
		Intent intent = new Intent(this, SetMainActivity.class);
		intent.putExtra(FLAG_FRAG, frag);
		me.startActivity(intent);
	}

	// Handler
	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {

		// Handles the detail reply, the unbind reply and network errors. Whichever code arrives,
		// the loading dialog is dismissed at the end if one exists.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MS.app.GetInfo) {
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page);
				Out.i("SettinfoActivity Handler getinfo", dson.getJsondata());
				if (dson.isJson()) {
					String listjson = dson.getJsondata();
					try {
						// Reads the "wifi" key and discards it. If the key is absent, a
						// JSONException is printed and parsing continues.
						new JSONObject(listjson).get("wifi").toString();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// Any exception here, including one thrown while filling the views in setText,
					// is only logged, and the views keep their earlier text.
					try {
						EPDateAll ep = (EPDateAll) GsonUtils.parseJson(listjson,
								new TypeToken<EPDateAll>() {
								}.getType());
						ep_all = ep;
						MApplication.getInstance().setHuiyuan(ep_all.getUserinfo());
						setText(ep);
					} catch (Exception e) {
						Out.e("SetttinActivity GSON exception", dson.getJsondata()
								+ e.getMessage());
					}
				} else {
					// A reply that is not JSON is shown as raw text in both the GPS and heart-rate
					// views.
					Out.e("SetInfoActivity MS.Set.Get notJson",
							dson.getJsondata());
					tv_gps.setText("" + dson.getJsondata());
					tv_hr.setText("" + dson.getJsondata());
				}

			} else if (msg.what == MS.huiyuan.Cancel) {
				// The reply text is always shown. The activity closes only when that text contains
				// the wz_ok string.
				String text = new JS().AJS(me, (WebPage) msg.obj).getJsondata();
				Alert.ShowInfo(me, text);
				if (text.contains(app.getString(R.string.wz_ok))) {
					me.finish();
				}
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error, AlertT.Show_Worn_Short);
			}
			if (loading != null)
				loading.dismiss();
		}
	};

	/**
	 * Builds the detail request carrying the session cookies and a huiyuanid parameter. The
	 * listener turns a page status of -1 into an error message without the page; any other status
	 * sends GetInfo with the page. Posting through the handler moves the work onto the handler's
	 * thread.
	 */
	private WebRequest getSetInfo(String huiyuanid) {
		WebRequest wr = new WebRequest();
		wr.setCookies(MApplication.getCookies());
		wr.setContext(this);
		wr.setUrl("http://backend.example:8066/app/shezhidetail");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("huiyuanid", huiyuanid);
		wr.setParam(param);
		wr.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message coPage = new Message();
				if (page.getStatus() == -1) {
					coPage.what = MS.net_2.error;
				} else {
					coPage.what = MS.app.GetInfo;
					coPage.obj = page;
				}
				hander.sendMessage(coPage);
			}
		});
		return wr;
	}

	/**
	 * Fills the sections in a fixed order. setDataRelNumInfo reads huiyuan's id, which is non-null
	 * here because onResume sends the request only when huiyuan exists.
	 */
	private void setText(EPDateAll ep) {
		setDataRelNumInfo(ep.getUserqinqinghao());
		setDataZone(ep.getUserjianhuquyu());
		setDataIMEM(ep.getUsercanshu());
		setSumBanding(ep.getUserlist());
		setAlert(ep.getBaojing());
        setOther(ep.getUsercanshu());
	}

	/**
	 * Views are matched by identity against the fields set in onCreate. The user-list row opens
	 * UserControlActivity directly rather than going through goN.
	 */
	@Override
	public void onClick(View v) {
		if (v == rl_base) {
			goN(0);
		} else if (v == rl_relnum) {
			goN(1);
		} else if (v == rl_zone) {
			goN(3);
		} else if (v == rl_gps) {
			goN(2);
		} else if (v == rl_hr) {
			goN(4);
		} else if (v == rl_list_yonghu) {

			Intent intent = new Intent(me, UserControlActivity.class);
			me.startActivity(intent);
		} else if (v == rl_list_medicine) {
			goN(5);
			Out.i("TAG", "5");
		} else if (v == rl_list_sos) {
			goN(7);
			Out.i("TAG", "7");
		} else if (v == rl_list_sports) {
			goN(8);
			Out.i("TAG", "8");
		} else if (v == rl_list_wifi) {
			goN(9);
		}
		else if (v == btn_delete && huiyuan != null) {
			// When the member is the admin and more than one user is bound, only the transfer
			// notice is shown and no request is sent. Otherwise a confirmation dialog is shown
			// first.
			if(huiyuan.getGuanliyuan() == 1 && is>1){
				Alert.MakeSureInfo(me, app.getString(R.string.wz_zhuanyi));
				
			}else{
			DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The unbind request is built only after the user confirms, using the member
					// id current at that moment.
					CommMethod.request(cancelBind("" + huiyuan.getUserhuiyuanid()));
				}
			};
			DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			Alert.SelectInfo(me, app.getString(R.string.wz_bandjiebang),
					app.getString(R.string.wz_tishi), SureOnClickListener,
					cancelOnClickListener);
			}
		}

	}

	/**
	 * Builds the unbind request with the same cookies, request type and huiyuanid parameter as the
	 * detail request, answered through UnBindHttpListener.
	 */
	private WebRequest cancelBind(String huiyuanid) {
		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setUrl("http://backend.example:8066/user/delbangding");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		wr.setCookies(MApplication.getCookies());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("huiyuanid", huiyuanid);
		wr.setParam(param);
		wr.setListener(new UnBindHttpListener());
		return wr;
	}

	/**
	 * Mirrors the detail listener: status -1 becomes a network error, and any other status sends
	 * the page as a Cancel message.
	 */
	class UnBindHttpListener implements HttpListener {

		@Override
		public void onWebPageSuccess(WebPage page) {
			Message coPage = new Message();
			if (page.getStatus() == -1) {
				coPage.what = MS.net_2.error;
			} else {
				coPage.what = MS.huiyuan.Cancel;
				coPage.obj = page;
			}
			hander.sendMessage(coPage);
		}
	}

	@Override
	protected void onResume() {
		// Any earlier dialog is dismissed before a new one is created, so repeated resumes do not
		// leave an old dialog showing; each resume sends one detail request.
		if (loading != null)
			loading.dismiss();
		intiData();
		if (huiyuan != null) {
			loading = Alert.CreateDialog(me,app.getString(R.string.wz_duqu));
			loading.show();
			CommMethod.request(getSetInfo("" + huiyuan.getUserhuiyuanid()));
			Out.i("setAllInfoActivity onResume:", "" + huiyuan.getUserhuiyuanid());
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Drops the cached zone list, then clears the static reference only if it still points at
		// this instance.
		MemeryCache.removeCache("userjianhuquyu");
		if (setAallctivity == this)
			setAallctivity = null;
		super.onDestroy();
	}
}
