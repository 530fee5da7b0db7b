/*
 * Shows a route summary on the map for a start and an end point handed over in the intent extras.
 * onCreate reads each point's latitude, longitude and name under the navigation manager's keys and
 * turns them into mapgps objects through point. It then writes the from/to text, marks both
 * points, draws one straight line between them, centers the map on the start and refreshes the
 * map.
 */
package com.talriza.app.anquanzhuo;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talriza.app.anquanzhuo.base.MapActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.mapgps;
import com.talriza.kit.utils.util.Out;

/**
 * 导航界面：NavigationActivity把导航器给的参数（起点、终点）原样传进来，
 * 地图上标出起点和终点并连线，上面显示从哪里到哪里。
 */
public class BNavigatorActivity extends MapActivity {
	TitleBar tb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intiMapKey();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bnavigator);
		initMap(R.id.bmapsView);
		tb = new TitleBar(this);
		tb.setTitle(app.getString(R.string.wz_daohang));

		Bundle configParams = getIntent().getExtras();
		// Without extras the screen keeps only its title and an unmarked map, and no point is
		// built.
		if (configParams == null) {
			Out.e("BNavigatorActivity", "configParams is null");
			return;
		}
		// Bundle.getDouble returns 0.0 for a missing key, so an absent coordinate gives a point at
		// 0,0 rather than an error.
		mapgps start = point(configParams.getDouble(BaiduNaviManager.KEY_START_LATITUDE),
				configParams.getDouble(BaiduNaviManager.KEY_START_LONGITUDE),
				configParams.getString(BaiduNaviManager.KEY_START_NAME));
		mapgps end = point(configParams.getDouble(BaiduNaviManager.KEY_END_LATITUDE),
				configParams.getDouble(BaiduNaviManager.KEY_END_LONGITUDE),
				configParams.getString(BaiduNaviManager.KEY_END_NAME));
		TextView tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info.setText(app.getString(R.string.wz_daohangxinxi, start.getAddress(), end.getAddress()));

		mapUtils.setMark(start, R.drawable.map_step_start);
		mapUtils.setMark(end, R.drawable.map_step_end);
		mapUtils.drawMapLine(start, end);
		mMapController.setCenter(start.getGeoPoint());
		mMapView.refresh();
	}

	private mapgps point(double lat, double lng, String address) {
		mapgps mp = new mapgps();
		// A missing name becomes empty, so the info text never shows "null".
		mp.setAddress(address == null ? "" : address);
		// Degrees are scaled to the integer microdegrees GeoPoint takes. For example, 39.915
		// becomes 39915000; the int cast drops any digits past the sixth decimal.
		mp.setGeoPoint(new GeoPoint((int) (lat * 1E06), (int) (lng * 1E06)));
		return mp;
	}
}
