/*
 * Parses server JSON into app data objects and classifies page replies. AJS_SDCardData splits a
 * document into appInfo, city, relation and otherdata parts, and getValue looks up one otherdata
 * entry in that result. AJS reads a page's result marker and returns a Dson telling callers
 * whether its data is JSON. When a text reply reports that the user is not logged in, it sends the
 * user to the login screen.
 */
package com.talriza.app.aqz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.LoginActivity;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.adapter.myclass.DataMap;
import com.talriza.app.anquanzhuo.adapter.myclass.KeyMap;
import com.talriza.app.anquanzhuo.adapter.myclass.MSDCardData;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @see 解析json
 * 
 * 
 */
public class JS {
	Context context;
	// json 头部分
	public static final String key = "result";
	public static final String data = "data";
	public static final String typejson = "json";
	public static final String typeother = "str";

	public JS() {

	}

	// 解析数据用的键名
	public final String appInfo = "appInfo", city = "city",
			relation = "relation", version = "version", otherdata = "otherdata";

	/**
	 * Expects appInfo with an object data, and city and relation with array data, each beside a
	 * version string, plus otherdata as an array; any missing key or wrong type ends the parse
	 * with an alert and a null result.
	 */
	public MSDCardData AJS_SDCardData(Context me, String json) {
		MSDCardData sddata = new MSDCardData();
		try {
			Out.i("json:" + json);
			JSONObject jsonobject = new JSONObject(json);

			JSONObject appInfo_jsonObject = jsonobject
					.getJSONObject(JS.this.appInfo);
			JSONObject city_jsonObject = jsonobject
					.getJSONObject(JS.this.city);
			JSONObject relation_jsonObject = jsonobject
					.getJSONObject(JS.this.relation);
			JSONArray other_jsonArray = jsonobject
					.getJSONArray(JS.this.otherdata);

			KeyMap keyMap_appInfo = new KeyMap(appInfo_jsonObject
					.getString("version"), appInfo_jsonObject.getJSONObject(
					"data").toString());

			sddata.setAppInfo(keyMap_appInfo);
			KeyMap keyMap_city = new KeyMap(city_jsonObject
					.getString("version"), city_jsonObject
					.getJSONArray("data").toString());
			sddata.setCity(keyMap_city);
			KeyMap keyMap_relation = new KeyMap(relation_jsonObject
					.getString("version"), relation_jsonObject.getJSONArray(
					"data").toString());

			sddata.setRelation(keyMap_relation);
			// The array is serialized back to text and handed to Gson so that each element maps to
			// a DataMap.
			ArrayList<DataMap> othermap = GsonUtils.parseJsonList(other_jsonArray
					.toString(), new TypeToken<ArrayList<DataMap>>() {
			}.getType());

			sddata.setOtherdatas(othermap);
		} catch (JSONException e) {
			Alert.ShowInfo(me, e.getMessage() + "");
			System.out.println(e.getMessage() + "");
			// Callers must check for null, since partly filled results are dropped.
			sddata = null;
			e.printStackTrace();
		}
		return sddata;
	}

	// 获取sdcard里面的其它数据
	public String getValue(MSDCardData sddata, String _key) {
		// Stays null when the list is missing or empty or has no matching key.
		String otd = null;

		// sddata must not be null, as it is read without a check.
		ArrayList<DataMap> olds = sddata.getOtherdatas();
		if (olds != null && olds.size() > 0) {
			for (DataMap dataMap : olds) {
				// The loop does not stop at a match, so with duplicate keys the last one wins.
				if (dataMap.getKey().equals(_key)) {
					otd = dataMap.getValue();
				}
			}

		}
		return otd;
	}

	/**
	 * 
	 * @see 分析页面是否是json数据
	 * @return Dson
	 */
	public Dson AJS(Context me, WebPage page) {
		Dson dson = new Dson();
		String alljson = page.getHtml();
		try {
			JSONObject jsonobject = new JSONObject(alljson);
			// Both data and result must be present: get throws JSONException on a missing key,
			// which lands in the catch below.
			String jsondata = jsonobject.get(data).toString();
			String tjson = jsonobject.get(key).toString();
			// A result of json or data marks the data as JSON, str marks plain text, and any other
			// value is treated as an unknown reply.
			if (tjson.equals(typejson) || tjson.equals(data)) {

				dson.setJson(true);
				dson.setJsondata(jsondata);
			} else if (tjson.equals(typeother)) {
				dson.setJson(false);
				dson.setJsondata(jsondata);
				// 其它
				if (jsondata.contains("用户未登录") || jsondata.contains("not logged")) {
					Out.e("JSON", "登陆已过期");
					Alert.ShowInfo(me, R.string.wz_loginguoqi);
					Intent intent = new Intent();
					intent.setClass(me, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Starting an activity from a non-Activity context needs NEW_TASK; CLEAR_TOP
					// drops screens above an existing login screen.
					if (!(me instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					me.startActivity(intent);
				} else if (jsondata.contains("user is not")) {

				}
			} else {

				dson.setJson(false);
				// Unknown replies get the wz_josn message prefixed for display.
				dson.setJsondata(me.getString(R.string.wz_josn) + jsondata);
			}

		} catch (JSONException e) {
			dson.setJson(false);
			// On a parse failure the exception message becomes the data, so callers see it as a
			// non-JSON reply.
			dson.setJsondata(e.getMessage());
			Alert.ShowInfo(me, e.getMessage());
			System.out.println(e.getMessage());
		}
		return dson;
	}

	/**
	 * 
	 * @see 解析结果
	 */
	public class Dson {
		/**
		 * Holds the data field text as given, or an error message when isJson is false.
		 */
		private String Jsondata;
		private boolean isJson;

		public String getJsondata() {
			return Jsondata;
		}

		public void setJsondata(String jsondata) {
			Jsondata = jsondata;
		}

		public boolean isJson() {
			return isJson;
		}

		public void setJson(boolean isJson) {
			this.isJson = isJson;
		}

	}
}
