/*
 * Starts turn-by-turn navigation from the device's current position to a destination. onCreate
 * marks the destination read from the static mapinfo and starts a location client. onGetLocation
 * marks the start point and launches the navigator, whose Bundle is forwarded to
 * BNavigatorActivity. The activity finishes itself in onStop, so it is not kept once another
 * screen covers it.
 */
package com.talriza.app.anquanzhuo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talriza.app.anquanzhuo.base.MapActivity;
import com.talriza.app.anquanzhuo.bean.mapgps;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.Out;

public class NavigationActivity extends MapActivity {
	public static final String TAG = "MapActivity";
	/**
	 * Must be set by the caller before this activity starts. Its lat and lng are held as strings
	 * and parsed in onCreate.
	 */
	public static mapgps mapinfo = null;// 导航坐标点
	/**
	 * Coordinates in degrees. The end point comes from mapinfo and the start point from each
	 * location fix.
	 */
	double startlat, startlng, endlat, endlng;
	String startaddress, destination;
	Drawable startMark, endMark;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		initMap(R.id.bmapsView);
		startMark = getResources().getDrawable(R.drawable.map_step_start);
		endMark = getResources().getDrawable(R.drawable.map_step_end);
		if (mapinfo != null) {
			// A null or non-numeric lat or lng makes parseDouble throw here.
			endlat = Double.parseDouble(mapinfo.getLat());
			endlng = Double.parseDouble(mapinfo.getLng());
			destination = mapinfo.getAddress();
			Out.w("endlat", endlat + "");
			Out.w("endlng", endlng + "");
			Out.w("destination", destination);
			// GeoPoint takes integer microdegrees. A latitude of 39.915 becomes 39915000, with any
			// finer digits cut off by the int cast.
			mapgps mps = new mapgps();
			mps.setAddress(destination);
			mps.setGeoPoint(new GeoPoint((int) (endlat * 1E06),
					(int) (endlng * 1E06)));
			mapUtils.setMark(mps, endMark, 20);
			mapUtils.getmMapView().refresh();
		} else {
			Out.i("mapinfo", "mapinfo is null");
		}
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		InitLocation();
		mLocationClient.start();
		// A location is requested only once start has taken effect; otherwise the state is just
		// logged.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else
			Out.i("LocSDK4", "locClient is null or not started");

	}

	@Override
	protected void onStop() {
		// Location updates stop and the activity finishes whenever it stops, including when
		// BNavigatorActivity opens over it.
		mLocationClient.stop();
		me.finish();
		super.onStop();
	}

	/**
	 * 初始化定位
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	// 接收百度定位监听
	@Override
	protected void onGetLocation(BDLocation location) {
		// Each fix replaces the start point, places a start mark and calls launchNavigator, so
		// navigation starts from the latest position.
		startlat = location.getLatitude();
		startlng = location.getLongitude();
		startaddress = location.getAddrStr();// 获取详细地址信息
		Out.w("startlat", startlat + "");
		Out.w("startlng", startlng + "");
		Out.w("startaddress", startaddress);
		// 地图
		mapgps mp = new mapgps();
		mp.setAddress(startaddress);
		mp.setGeoPoint(new GeoPoint((int) (startlat * 1E06),
				(int) (startlng * 1E06)));
		mapUtils.setMark(mp, startMark, 20);
		mapUtils.getmMapView().refresh();
		// 调用百度导航
		launchNavigator();
		super.onGetLocation(location);
	}

	/**
	 * 开始导航
	 */
	private void launchNavigator() {
		// Engine readiness is a static flag kept by LocationMapActivity. When it is false, only a
		// failure notice is shown.
		if (!LocationMapActivity.mIsEngineInitSuccess) {
			Alert.ShowInfo(me, R.string.wz_shibai);
			return;
		}
		// Arguments are the start lat, lng and address, then the end lat, lng and destination,
		// followed by fixed options.
		BaiduNaviManager.getInstance().launchNavigator(this, startlat,
				startlng, startaddress, endlat, endlng, destination,
				2, true,
				1,
				new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(NavigationActivity.this,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	private void launchNavigator2() {
		// BNaviPoint takes longitude before latitude, with both points declared as BD09_MC
		// coordinates.
		BNaviPoint startPoint = new BNaviPoint(startlng, startlat,
				startaddress, BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(endlng, endlat, destination,
				BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint,
				endPoint, 2, true,
				1,
				new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(NavigationActivity.this,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

}
