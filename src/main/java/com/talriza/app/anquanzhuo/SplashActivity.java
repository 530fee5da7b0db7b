/*
 * Splash screen that asks the server for app, city and relation data, sending the city and
 * relation versions already kept in MSPUtils preferences. The HTTP listener turns each response
 * into a Message for hander, which parses it and passes valid data to dealData. dealData stores
 * new versions and data, builds the relation maps kept on MApplication, and may show an update
 * dialog. The static progress counter decides whether the handler moves on to goLogin or leaves
 * navigation to that dialog.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.adapter.myclass.DataMap;
import com.talriza.app.anquanzhuo.adapter.myclass.MSDCardData;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.bean.userguanxi;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.CommUtils;
import com.talriza.kit.utils.util.MSPUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SplashActivity extends RootActivity {
	private JS jsonParser = new JS();
	public static SplashActivity me;
	/**
	 * Gate for leaving the splash: the handler adds one per finished response and dealData
	 * subtracts one when it shows an update dialog, so goLogin runs only when no dialog took over.
	 */
	public static int progress = 0;
	public MSPUtils msp;
	/**
	 * Update notes built in dealData from the other-data entry whose key contains "info", shown
	 * under the update prompt.
	 */
	String upinfo;

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Null for the network-error message, which sets no obj; only the GETDATAALL branch
			// reads it.
			WebPage page = (WebPage) msg.obj;
			if (msg.what == MS.User.GETDATAALL) {
				JS.Dson dson = jsonParser.AJS(me, page);
				String json = dson.getJsondata();
				MSDCardData sddata = new JS().AJS_SDCardData(me, json);
				Out.d("GETDATAALL", json);
				if (dson.isJson() && sddata != null) {
					dealData(sddata);
				} else if (sddata == null) {
					Out.e("City banben json", "sddata is null");
				} else {
					Out.e("City banben json", dson.getJsondata());
					Alert.ShowInfo(me, dson.getJsondata());
				}

				// Counted even when parsing failed, so a bad response still leads on to login.
				progress++;
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error);
				progress++;
			}
			// Worked case: with no update url progress goes 0 to 1 and login opens; with an update
			// url dealData drops it to -1, this branch raises it back to 0, and the dialog's
			// buttons decide what happens next.
			if (progress >= 1) {
				goLogin();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		me = this;
		progress = 0;
		layout(R.layout.activity_splash);
		msp = new MSPUtils(me);

		// When the stored cookie equals the "Cookies" string the splash closes at once, with no
		// request and no navigation.
		if (MApplication.getCookies().equals("Cookies")) {
			me.finish();
		} else {
			goGetVersionData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	private void goGetVersionData() {
		String appVersion = "" + CommUtils.gerVersionCode(me);
		String appVersion_sd = msp.getString("MSDCARDDATA_APPINFO_VERSION");
		String cityVersion = msp.getString("MSDCARDDATA_CITY_VERSION");
		String relationVersiona = msp.getString("MSDCARDDATA_RELATION_VERSION");
		Out.d("appVersion_sd", "" + appVersion_sd);
		Out.d("citydata", "" + cityVersion);
		Out.d("relationdata", "" + relationVersiona);
		// Stored versions are sent only when both city and relation versions exist; otherwise both
		// go as "0", while the app version code always comes from the installed package.
		if (MTextUtils.notEmpty(cityVersion) && MTextUtils.notEmpty(relationVersiona)) {

			Out.d("appVersion_sdCard", "" + appVersion_sd);
			CommMethod.request(getVersionData("android", relationVersiona, appVersion, cityVersion));
		} else {
			CommMethod.request(getVersionData("android", "0", appVersion, "0"));
		}
	}

	private WebRequest getVersionData(String mobtype, String relationnum, String appnum, String citynum) {
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://server.example:8066/user/getalldata");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mobtype", mobtype);
		param.put("relationnum", relationnum);
		param.put("appnum", appnum);
		param.put("citynum", citynum);
		wr.setParam(param);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage p) {
				Message msg = new Message();
				// A status of -1 is reported as a network error; any other page is forwarded for
				// parsing.
				if (p.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.User.GETDATAALL;
					msg.obj = p;
				}

				hander.sendMessage(msg);

			}
		});
		return wr;
	}

	private void dealData(MSDCardData sddata) {
		try {
			String appdata = sddata.getAppInfo().getDataString();

			Out.e("appdata", appdata);
			String citydata = sddata.getCity().getDataString();
			Out.e("citydata", citydata);
			String relationdata = sddata.getRelation().getDataString();
			Out.e("relationdata", relationdata);
			String appVersion = sddata.getAppInfo().getVersion();
			ArrayList<DataMap> dataMaps = sddata.getOtherdatas();
			// If several keys contain "info", the last one wins; if none does, upinfo stays null.
			for (DataMap dataMap : dataMaps) {
				if (dataMap.getKey().contains("info")) {
					upinfo = app.getString(R.string.wz_F5) + "\n" + dataMap.getValue().replace("<br/>", "\n");
				}
			}
			Out.e("upinfo", upinfo);

			String cityVersion = sddata.getCity().getVersion();
			String relationVersion = sddata.getRelation().getVersion();
			String isUpDatevalue = jsonParser.getValue(sddata, "isupgrade");

			/**
			 * 检测app版本是否需要更新
			 */
			JSONObject isnewVersion = new JSONObject(appdata);
			// getString throws when appdata has no url key; the catch below then shows the message
			// and, since progress was not lowered, the handler still goes to login.
			final String url = isnewVersion.getString("url");
			Out.e("url", url);
			// Data is stored only when there is no url or the update is optional; a forced update
			// leaves the stored data and the relation maps untouched.
			if (MTextUtils.isEmpty(url) || "false".equals(isUpDatevalue)) {
				if (appVersion != null && MTextUtils.notEmpty(appVersion)) {
					msp.setString("MSDCARDDATA_APPINFO_VERSION", appVersion);

				}

				if (cityVersion != null && MTextUtils.notEmpty(cityVersion)) {
					msp.setString("MSDCARDDATA_CITY_VERSION", cityVersion);
				}
				if (relationVersion != null && MTextUtils.notEmpty(relationVersion)) {
					msp.setString("MSDCARDDATA_RELATION_VERSION", relationVersion);
				}
				if (appdata != null && MTextUtils.notEmpty(appdata)) {
					msp.setString("MSDCARDDATA_APPINFO", appdata);
				}
				// An empty "[]" array is not written, so it cannot overwrite a previously stored
				// list.
				if (citydata != null && MTextUtils.notEmpty(citydata)&&!citydata.equals("[]")) {
					msp.setString("MSDCARDDATA_CITY", citydata);
				}

				if (relationdata != null && MTextUtils.notEmpty(relationdata)&&!relationdata.equals("[]")) {
					msp.setString("MSDCARDDATA_RELATION", relationdata);
				}else {
					// Falls back to the stored relation list so the maps below are still built
					// from earlier data.
					relationdata= msp.getString("MSDCARDDATA_RELATION");
				}
				ArrayList<userguanxi> pros = GsonUtils.parseJsonList(relationdata,
						new TypeToken<ArrayList<userguanxi>>() {
				}.getType());
		// Two maps are built from the same list with modes 1 and 2 and kept on MApplication.
		HashMap<String, String> guanxi = CommMethod.getMapGuanxi(pros, 1);
		HashMap<String, String> guanxi2 = CommMethod.getMapGuanxi(pros, 2);
		MApplication.setHYGuanxi(guanxi);
		MApplication.setRNGuanxi(guanxi2);
				
				

			}
			if (MTextUtils.notEmpty(url)) {
				Out.d("update URL:", "" + url);
				Out.d("update value:", "" + isUpDatevalue);

				// "false" marks the update as optional: the user may open the download url or
				// carry on to login.
				if (isUpDatevalue.equals("false")) {
					// Offsets the handler's following increment so it will not call goLogin while
					// this dialog is open.
					progress--;
					DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							me.startActivity(intent);
							me.finish();
						}
					};
					DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							goLogin();
						}
					};
					Alert.SelectInfo(me, app.getString(R.string.wz_updatea) + "\n" + upinfo,
							app.getString(R.string.wz_tishi), SureOnClickListener, cancelOnClickListener);
				} else {
					// Forced update: the dialog cannot be dismissed, and both choices finish the
					// splash, either after opening the url or by exiting.
					progress--;
					DialogInterface.OnClickListener LeftOnClickListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							me.startActivity(intent);
							me.finish();
						}
					};
					DialogInterface.OnClickListener RightOnClickListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							me.finish();

						}
					};
					AlertDialog dialog = Alert.SelectInfoInit(me, app.getString(R.string.wz_update) + "\n" + upinfo,
							app.getString(R.string.wz_tishi), 0, app.getString(R.string.wz_up),
							app.getString(R.string.exit), LeftOnClickListener, RightOnClickListener);

					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Alert.ShowInfo(me, "" + e.getMessage());
		}
	}

	private void goLogin() {
		Out.d("SplashActivity", "goLogin");
		Intent intent;
		String goLogin = msp.getString("APPLICATIONUESD");
		// The old value is read before the flag is written, so only a launch with nothing stored
		// opens FirstActivity; every later launch goes to LoginActivity.
		msp.setString("APPLICATIONUESD", "APPLICATIONUESD");
		Out.d("SplashActivity", "goLogin:" + goLogin);
		if (goLogin != null && goLogin.equals("APPLICATIONUESD")) {
			intent = new Intent(me, LoginActivity.class);
		} else {
			intent = new Intent(me, FirstActivity.class);
		}
		startActivity(intent);
		finish();
	}

}
