/*
 * Shows one mapgps position on a map. The position arrives as a Serializable intent extra whose
 * key is the string form of mapgps.getSerialversionuid(). When the extra is present, the point is
 * marked, centred and shown at zoom 17; when it is absent, the map stays in its initial state.
 */
package com.talriza.app.anquanzhuo;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talriza.app.anquanzhuo.base.MapActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.mapgps;

public class ShowPlaceMapActivity extends MapActivity {
	public ShowPlaceMapActivity me;
	Button btn_sure;
	Button btn_cancel;
	int isok = 0;
	mapgps mapinfo = null;
	TitleBar tb_top;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is inflated and before initMap binds the map view.
		intiMapKey();
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_showplace);
		me = this;
		initMap(R.id.bmapsView);
		tb_top = new TitleBar(this);
		tb_top.setTitle(app.getString(R.string.wz_gpsvi));
		intiData();
	}

	

	private void intiData() {
		// A missing extra yields null and skips all map positioning.
		mapinfo=(mapgps) getIntent().getSerializableExtra("" + mapgps.getSerialversionuid());
		if (mapinfo != null) {
			setMapLocation(mapinfo);
		}
	}

	private void setMapLocation(mapgps mapinfo) {
		// The GeoPoint is used only for centring; setMark receives the raw mapgps.
		GeoPoint plon = mapUtils.PointPase(mapinfo);
		mapUtils.setMark(mapinfo);
		mMapController.setCenter(plon);//以下位置设为地图的中心.
        mMapController.setZoom(17.0f);//设置缩放数.
        // Redraws so the new marker, centre and zoom take effect.
        mMapView.refresh();
	}
}
