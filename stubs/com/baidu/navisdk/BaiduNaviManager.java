// Stand-in for the Baidu navi SDK BaiduNaviManager: launchNavigator plans no route here; it hands
// the navigator screen a Bundle with the start and end (keys below) and the options, through
// onJumpToNavigator on the main looper.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class BaiduNaviManager {
	public static final String KEY_START_LATITUDE = "start_latitude";
	public static final String KEY_START_LONGITUDE = "start_longitude";
	public static final String KEY_START_NAME = "start_name";
	public static final String KEY_END_LATITUDE = "end_latitude";
	public static final String KEY_END_LONGITUDE = "end_longitude";
	public static final String KEY_END_NAME = "end_name";
	public static final String KEY_COORDINATE_TYPE = "coordinate_type";
	public static final String KEY_REAL_NAVIGATION = "real_navigation";
	public static final String KEY_STRATEGY = "strategy";

	private static final BaiduNaviManager instance = new BaiduNaviManager();
	private final Handler main = new Handler(Looper.getMainLooper());

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	public static BaiduNaviManager getInstance() {
		return instance;
	}

	/**
	 * This stub ignores the activity and never calls onJumpToDownloader; the SDK itself uses the
	 * activity to plan the route before calling onJumpToNavigator.
	 */
	public void launchNavigator(Activity activity, double startLatitude, double startLongitude,
			String startName, double endLatitude, double endLongitude, String endName,
			int coordinateType, boolean realNavigation, int strategy,
			final OnStartNavigationListener listener) {
		final Bundle b = new Bundle();
		b.putDouble(KEY_START_LATITUDE, startLatitude);
		b.putDouble(KEY_START_LONGITUDE, startLongitude);
		b.putString(KEY_START_NAME, startName);
		b.putDouble(KEY_END_LATITUDE, endLatitude);
		b.putDouble(KEY_END_LONGITUDE, endLongitude);
		b.putString(KEY_END_NAME, endName);
		b.putInt(KEY_COORDINATE_TYPE, coordinateType);
		b.putBoolean(KEY_REAL_NAVIGATION, realNavigation);
		b.putInt(KEY_STRATEGY, strategy);
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onJumpToNavigator(b);
			}
		});
	}

	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end,
			int coordinateType, boolean realNavigation, int strategy, OnStartNavigationListener listener) {
		launchNavigator(activity, start.latitude, start.longitude, start.name, end.latitude,
				end.longitude, end.name, coordinateType, realNavigation, strategy, listener);
	}
}
