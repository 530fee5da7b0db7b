// Stand-in for the Baidu map SDK v2 MapView: a real view (a FrameLayout, so that the one popup it
// shows is a child view) that draws no tiles. It keeps what the app sets: its controller's centre
// and zoom, its overlays, its popup and its touch listener. Taps, double taps and long presses
// become points through a plain projection around the centre (360/(256*2^zoom) degrees a
// pixel); a tap goes first to the itemized overlays, then to the touch listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final GestureDetector gestures;
	private MKMapTouchListener touchListener;
	private PopupOverlay popupOwner;
	private View popupView;
	private boolean builtInZoomControls;
	private boolean scaleControl;
	private boolean paused;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				GeoPoint p = fromPixels(e.getX(), e.getY());
				for (int i = overlays.size() - 1; i >= 0; i--) {
					Overlay o = overlays.get(i);
					if (o instanceof ItemizedOverlay && ((ItemizedOverlay<?>) o).onTap(p, MapView.this)) {
						return true;
					}
				}
				if (touchListener != null) {
					touchListener.onMapClick(p);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (touchListener != null) {
					touchListener.onMapDoubleClick(fromPixels(e.getX(), e.getY()));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (touchListener != null) {
					touchListener.onMapLongClick(fromPixels(e.getX(), e.getY()));
				}
			}
		});
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public void showScaleControl(boolean show) {
		scaleControl = show;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public float getZoomLevel() {
		return controller.zoom;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		touchListener = listener;
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

	public void destroy() {
		overlays.clear();
		hidePopup(popupOwner);
		touchListener = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	/** Degrees of latitude or longitude that one pixel spans at the current zoom. */
	double degreesPerPixel() {
		return 360.0 / (256 * Math.pow(2, controller.zoom));
	}

	GeoPoint fromPixels(float x, float y) {
		double e6 = degreesPerPixel() * 1e6;
		GeoPoint c = controller.center;
		return new GeoPoint((int) (c.getLatitudeE6() - (y - getHeight() / 2f) * e6),
				(int) (c.getLongitudeE6() + (x - getWidth() / 2f) * e6));
	}

	/** Shows the view as the map's one popup, its bottom offset pixels above the point. */
	void showPopup(PopupOverlay owner, View view, GeoPoint point, int offset) {
		hidePopup(popupOwner);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				lp != null ? lp.width : LayoutParams.WRAP_CONTENT,
				lp != null ? lp.height : LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		double e6 = degreesPerPixel() * 1e6;
		GeoPoint c = controller.center;
		view.setTranslationX((float) ((point.getLongitudeE6() - c.getLongitudeE6()) / e6));
		view.setTranslationY((float) ((c.getLatitudeE6() - point.getLatitudeE6()) / e6) - offset);
		addView(view, flp);
		popupOwner = owner;
		popupView = view;
	}

	void hidePopup(PopupOverlay owner) {
		if (owner != null && owner == popupOwner) {
			removeView(popupView);
			popupOwner = null;
			popupView = null;
		}
	}
}
