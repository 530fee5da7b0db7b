/*
 * Shows one day of a member's reported locations as a list and as a track on the map. onCreate
 * requires a userhuiyuan in the intent, then loadDay formats the selected day, shows a loading
 * dialog and sends the member id and date through CommMethod. The HttpListener turns the reply
 * into a Message for the Handler. The Handler dismisses the dialog, parses the JSON into mapgps
 * points, fills the list and redraws the track. The previous and next buttons move the shared day
 * field by one day, and next refuses to go past the current moment.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.adapter.LocationsListAdapter;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.MapActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.mapgps;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.exception.SDCardNotFoundException;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 位置历史：一天里手表上报的位置，地图上画出轨迹（最新的点在前），下面是列表，每行可导航过去。
 * 上一日/下一日切换日期，不能超过今天。
 */
public class LocationMapActivity extends MapActivity implements View.OnClickListener {
	/** 导航引擎是否可用（NavigationActivity导航前检查） */
	public static boolean mIsEngineInitSuccess = false;

	/**
	 * This reference to the activity is used as the Context inside anonymous listeners and the
	 * Handler, where this would mean the inner object.
	 */
	private LocationMapActivity me;
	private userhuiyuan huiyuan;
	private ListView list_location;
	private TextView tv_date;
	private Button btn_ago, btn_next;
	private Dialog loading;
	/**
	 * Starts at the moment the screen opens. Only the date part is sent, but the kept time of day
	 * is what the next-day check compares with now.
	 */
	private Calendar day = Calendar.getInstance();
	TitleBar tb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intiMapKey();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_location_map);
		me = this;
		initMap(R.id.bmapsView);
		// The sender must put the member under the same key that userhuiyuan.getserialVersionUID()
		// returns.
		huiyuan = (userhuiyuan) getIntent().getSerializableExtra(userhuiyuan.getserialVersionUID());
		// Returning after finish stops the rest of onCreate, which would dereference huiyuan.
		if (huiyuan == null) {
			Alert.ShowInfo(me, R.string.wz_canshunull);
			finish();
			return;
		}
		tb = new TitleBar(this);
		tb.setTitle(huiyuan.getGuanxi() + app.getString(R.string.wz_lishiweizhi));

		list_location = (ListView) findViewById(R.id.list_location);
		// The empty view shows whenever the adapter has no rows, including before the first reply
		// arrives.
		list_location.setEmptyView(findViewById(R.id.tv_empty));
		list_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 地图移到这个位置
				mapgps mp = (mapgps) parent.getItemAtPosition(position);
				try {
					// PointPase turns the row's mapgps into a map point; a failure is only logged,
					// so a bad row cannot crash the tap.
					mMapController.setCenter(mapUtils.PointPase(mp));
					mMapView.refresh();
				} catch (Exception e) {
					Out.e("LocationMapActivity", "point: " + e.getMessage());
				}
			}
		});
		tv_date = (TextView) findViewById(R.id.tv_date);
		btn_ago = (Button) findViewById(R.id.btn_ago);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_ago.setOnClickListener(this);
		btn_next.setOnClickListener(this);

		// Sets the static engine flag before the first load, so other screens can read it.
		initNavigator();
		loadDay();
	}

	/**
	 * 导航引擎的数据放在SD卡上，没有SD卡时不能导航
	 */
	private void initNavigator() {
		try {
			Out.d("LocationMapActivity", "navi path: " + MSysUtils.getSDCardPath());
			// The flag becomes true only when getSDCardPath returns without throwing
			// SDCardNotFoundException.
			mIsEngineInitSuccess = true;
		} catch (SDCardNotFoundException e) {
			mIsEngineInitSuccess = false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_ago) {
			// Going back has no lower limit.
			day.add(Calendar.DAY_OF_MONTH, -1);
			loadDay();
		} else if (v == btn_next) {
			// Working on a clone leaves day unchanged when the move is refused.
			Calendar next = (Calendar) day.clone();
			next.add(Calendar.DAY_OF_MONTH, 1);
			// If the screen opened at 10:00, day is today 10:00 and next is tomorrow 10:00, which
			// is after now, so the move is refused. From yesterday 10:00, next is today 10:00,
			// which is not after now, so the move is accepted.
			if (next.after(Calendar.getInstance())) {
				Alert.ShowInfo(me, R.string.wz_jintian);
				return;
			}
			day = next;
			loadDay();
		}
	}

	private void loadDay() {
		String riqi = MDateUtils.formatDate(day.getTimeInMillis(), "yyyy-MM-dd");
		tv_date.setText(riqi);
		// A new dialog is made on every load; the Handler dismisses whichever one this field holds
		// when a reply arrives.
		loading = Alert.CreateDialog(me, R.string.loading);
		loading.show();
		// The date goes to the server in the same yyyy-MM-dd text shown on screen.
		CommMethod.request(getLocations("" + huiyuan.getUserhuiyuanid(), riqi));
	}

	private WebRequest getLocations(String huiyuanid, String riqi) {
		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setUrl("http://service.example:8066/map/mapgps");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("huiyuanid", huiyuanid);
		param.put("riqi", riqi);
		wr.setParam(param);
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// Status -1 is treated as a network failure and sent as MS.net_2.error; any other
				// status goes on as code 75 with the page.
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = 75;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed before branching, so it closes on both success and failure.
			if (loading != null) {
				loading.dismiss();
			}
			if (msg.what == 75) {// 位置历史
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page);
				// JS.AJS decides whether the page carries JSON data; otherwise getJsondata holds a
				// message that is shown to the user.
				if (dson.isJson()) {
					try {
						// If parsing throws, the exception text is shown and the list and map keep
						// the previous day's content.
						ArrayList<mapgps> list = GsonUtils.parseJsonList(dson.getJsondata(),
								new TypeToken<ArrayList<mapgps>>() {
								}.getType());
						list_location.setAdapter(new LocationsListAdapter(me, list));
						showTrack(list);
					} catch (Exception e) {
						Out.e("LocationMapActivity json:", e.getMessage());
						Alert.ShowInfo(me, e.getMessage());
					}
				} else {
					Alert.ShowInfo(me, dson.getJsondata());
				}
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error, AlertT.Show_Worn_Short);
			}
		};
	};

	/**
	 * 画轨迹：各点的标记和相邻点的连线，地图中心移到最新的点
	 */
	private void showTrack(ArrayList<mapgps> list) {
		// Clearing overlays first removes the previous day's marks and lines; for an empty list
		// the map is just refreshed blank.
		mMapView.getOverlays().clear();
		if (list.size() > 0) {
			mapUtils.setMark(list);
			// Each line joins neighbouring points, so n points give n-1 segments; for 3 points
			// these are 0-1 and 1-2.
			for (int i = 1; i < list.size(); i++) {
				mapUtils.drawMapLine(list.get(i - 1), list.get(i));
			}
			// The map is centered on element 0, which is the newest point.
			mMapController.setCenter(mapUtils.PointPase(list.get(0)));
		}
		mMapView.refresh();
	}
}
