// Stand-in for the Baidu map SDK v2 PopupOverlay: shows the app's view as its MapView's one popup
// (a newer popup replaces it) and reports a click on it to its PopupClickListener.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
	private final MapView mapView;
	private final PopupClickListener listener;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(View view, GeoPoint point, int offset) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickedPopup(0);
				}
			}
		});
		mapView.showPopup(this, view, point, offset);
	}

	public void hidePop() {
		mapView.hidePopup(this);
	}
}
