// Stand-in for the Baidu map SDK v2 MapController: keeps the centre and zoom level the app sets on
// its MapView (zoom is kept within 3..19) and redraws the view.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView view;
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;

	MapController(MapView view) {
		this.view = view;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		view.invalidate();
	}

	public void setZoom(float level) {
		zoom = Math.max(3, Math.min(19, level));
		view.invalidate();
	}
}
