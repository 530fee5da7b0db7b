/*
 * Map item overlay for one location record that shows or hides a popup when its marker is tapped.
 * The constructors build a MapUtils helper and its popup overlay up front. Taps on the marker flip
 * the popup through ToglePop, while taps elsewhere on the map hide it. The isPopShow flag mirrors
 * whether the popup is visible, so each show or hide path updates it.
 */
package com.talriza.app.anquanzhuo.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talriza.app.anquanzhuo.bean.mapgps;
import com.talriza.kit.utils.util.Out;

@Deprecated
public class MyOverlay extends ItemizedOverlay<OverlayItem> {
	PopupOverlay Mpop;
	MapUtils mutils;
	/**
	 * Vertical shift passed to showPopView when the popup opens; it stays -20 unless the second
	 * constructor supplies another value.
	 */
	private int offset = -20;
	private boolean isPopShow = false;
	private Context context;
	private mapgps mapinfo;
	private MapView mapView;

	public MyOverlay(Drawable mark, MapView mapView, Context context,
			mapgps mapinfo) {
		super(mark, mapView);
		this.context = context;
		this.mapinfo = mapinfo;
		this.mapView = mapView;

		intiPopView();
	}

	public MyOverlay(Drawable mark, MapView mapView, Context context,
			mapgps mapinfo, int offset) {
		super(mark, mapView);
		this.context = context;
		this.mapinfo = mapinfo;
		this.mapView = mapView;
		this.offset = offset;

		intiPopView();
	}

	private void intiPopView() {

		mutils = new MapUtils(context, mapView);
		Mpop = mutils.popOverlay(mapView, mapinfo);

	}

	@Override
	protected boolean onTap(int index) {
		Out.d("MyOverlay", "MyOverlay onTap(int index)");
		Out.d("MyOverlay", "MyOverlay onTap(GeoPoint pt, MapView mapView)"
				+ mapinfo.getAddress());
		ToglePop();
		return true;
	}

	/**
	 * 显示或隐藏pop
	 */
	public void ToglePop() {

		if (isPopShow) {
			Mpop.hidePop();
			isPopShow = false;
		} else {
			// The popup is placed at the point that PointPase derives from the record, shifted by
			// offset.
			mutils.showPopView(Mpop, mutils.PointPase(mapinfo), mapinfo, offset);
			isPopShow = true;
		}

	}

	/**
	 * 关闭pop
	 */
	public void hidePop() {
		Mpop.hidePop();
		isPopShow = false;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		super.onTap(pt, mapView);
		if (isPopShow) {
			Mpop.hidePop();
			isPopShow = false;
		}
		// Returning false leaves the map tap unconsumed by this overlay, after any open popup has
		// been hidden.
		return false;
	}

}
