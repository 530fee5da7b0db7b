// Stand-in for the Baidu map SDK v2 ItemizedOverlay: keeps its markers. MapView hands it each tap
// as a point; a tap within 20dp of a marker calls onTap(index) of that marker.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public void addItem(List<OverlayItem> list) {
		items.addAll(list);
	}

	public OverlayItem getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint pt, MapView mapView) {
		double reach = 20 * mapView.getResources().getDisplayMetrics().density
				* mapView.degreesPerPixel() * 1e6;
		for (int i = items.size() - 1; i >= 0; i--) {
			GeoPoint p = items.get(i).getPoint();
			if (Math.hypot(p.getLatitudeE6() - pt.getLatitudeE6(),
					p.getLongitudeE6() - pt.getLongitudeE6()) <= reach) {
				return onTap(i);
			}
		}
		return false;
	}
}
