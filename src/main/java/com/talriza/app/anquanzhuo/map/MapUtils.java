/*
 * Helper bound to one Context and one MapView. It adds Baidu map overlays: single markers as
 * MyOverlay, a batch of points as CustomOverlay, two-point lines and shaded circles, and it shows
 * popups for mapgps points. It also converts between decimal-degree strings and GeoPoint's integer
 * microdegrees. Every drawing method appends to mMapView.getOverlays(). Only DrawCricle also
 * refreshes the map and moves the camera; the other drawing methods do not call refresh. mBMapMan
 * is only stored and returned, and only when the three-argument constructor is used.
 */
package com.talriza.app.anquanzhuo.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.mapgps;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.kit.utils.util.MImageUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.List;

/**
 * Description: 百度地图 功能类
 *
 */
public class MapUtils {
	public MapView getmMapView() {
		return mMapView;
	}
	public void setmMapView(MapView mMapView) {
		this.mMapView = mMapView;
	}
	Context context;
	MapView mMapView;
	BMapManager mBMapMan;

	public BMapManager getmBMapMan() {
		return mBMapMan;
	}
	public void setmBMapMan(BMapManager mBMapMan) {
		this.mBMapMan = mBMapMan;
	}
	/**
	 * Microdegrees per degree for GeoPoint's integer coordinates: 1 degree is 1,000,000 units.
	 */
	final private double microDegreeScale = 1e6;

	public MapUtils(Context context, MapView mMapView) {
		super();
		this.context = context;
		this.mMapView = mMapView;
	}
	public MapUtils(Context context, MapView mMapView,BMapManager mBMapMan) {
		super();
		this.context = context;
		this.mMapView = mMapView;
		this.mBMapMan=mBMapMan;
		
	}
	/*******
	 * 清除
	 * **/
	public void clear(){
		// Removes every overlay on the view, including ones this class did not add.
		this.getmMapView().getOverlays().clear();
	}
	
	/**
	 * The popup's click callback does nothing; its content is supplied later by showPopView.
	 */
	public PopupOverlay popOverlay(MapView mMapView, mapgps mapinfo) {
		PopupOverlay pop = new PopupOverlay(mMapView, new PopupClickListener() {

			@Override
			public void onClickedPopup(int arg0) {

			}
		});

		return pop;

	}

	/******
	 * 划轨迹
	 * **/
	public void drawMapLine(mapgps startm, mapgps endm) {
		
		// Both ends go through PointPase, so a GeoPoint already cached on the mapgps takes
		// precedence over its coordinate strings.
		GeoPoint startp = PointPase(startm);
		GeoPoint endp = PointPase(endm);
		drawMapLine(startp, endp);
	}

	public void drawMapLine(GeoPoint startp, GeoPoint endp) {

		// Each call adds a separate GraphicsOverlay holding a two-point polyline, 8 wide, in
		// colour 249,78,47 with alpha 254.
		GeoPoint palaceVertexes[] = { startp, endp };
		// 构建几何图(由两个点构成)
		Geometry palaceGeometry = new Geometry();
		// 设置折线
		palaceGeometry.setPolyLine(palaceVertexes);
		// 设定线的样式
		Symbol palaceSymbol = new Symbol();
		Symbol.Color palaceColor = palaceSymbol.new Color();
		palaceColor.red = 249;
		palaceColor.green = 78;
		palaceColor.blue = 47;
		palaceColor.alpha = 254;
		palaceSymbol.setLineSymbol(palaceColor, 8);
		// 生成Graphic对象
		Graphic palaceGraphic = new Graphic(palaceGeometry, palaceSymbol);

		GraphicsOverlay palaceOverlay = new GraphicsOverlay(mMapView);
		palaceOverlay.setData(palaceGraphic);
		mMapView.getOverlays().add(palaceOverlay);
	}

	/**
	 * Parses degrees and truncates toward zero after scaling: ("31.5", "121.25") gives (31500000,
	 * 121250000). A non-numeric input throws NumberFormatException.
	 */
	public GeoPoint PauseToBP(String lat, String lng) {
		double latd = Double.parseDouble(lat);
		double lngd = Double.parseDouble(lng);
		int lati = (int) (latd * microDegreeScale);
		int lngi = (int) (lngd * microDegreeScale);

		return new GeoPoint(lati, lngi);

	}

	/**
	 * type must not be null. "py" returns the latitude and any other value returns the longitude,
	 * for example 121250000 becomes "121.25".
	 */
	public String BPToPause(GeoPoint pb, String type) {
		String res;
		if (type.equals("py")) {
			double latd = (double) (pb.getLatitudeE6()) / microDegreeScale;
			res = "" + latd;
		} else {
			double lngd = (double) (pb.getLongitudeE6()) / microDegreeScale;
			res = "" + lngd;
		}
		return res;
	}
	
	/**
	 * 添加气泡，使用默认偏移量
	 * 
	 * @param pop
	 * @param point
	 * @param mapgp
	 */
	public void showPopView(PopupOverlay pop, GeoPoint point, mapgps mapgp){
		// Uses the same default offset, map_overlay_mark_big, as setMark(mapgps, int).
		int offset = context.getResources().getDimensionPixelOffset(R.dimen.map_overlay_mark_big);
		showPopView(pop, point, mapgp, offset);
	}
	
	/*****
	 * 得到弹出式气泡的view对象
	 * **/
	private View getPopView(mapgps mp){
		// The address is always filled in. The type row is hidden first and shown again only for
		// non-zone points. Status codes "0", "1" and "2" map to their own strings and any other
		// non-empty code maps to wz_ufo. An empty status or date hides its row. The type reads
		// wz_gps when lpszuhao is empty and wz_lbs otherwise.
		Out.StackPrint();
		Out.d("==>popView Data:"+MTextUtils.superToString(mp));
		// 定位位置示例气泡
		View convertView = LayoutInflater.from(context).inflate(R.layout.pop_map_view,null);
		int width = (int) context.getResources().getDimension(R.dimen.map_overlay_widht);
		// Fixed width from map_overlay_widht; the height wraps the content.
		convertView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		
		LinearLayout ll_status = (LinearLayout) convertView.findViewById(R.id.ll_status);
		LinearLayout ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);
		LinearLayout ll_type = (LinearLayout) convertView.findViewById(R.id.ll_type);
		
		ll_type.setVisibility(View.GONE);
		
		tv_address.setText(mp.getAddress()+"");
		if(!mp.isZoneMark()){//非区域锚点
		String zhuangtai = mp.getZhuangtai();
		String riqi = mp.getRiqi();
		if (MTextUtils.isEmpty(zhuangtai)) {
			ll_status.setVisibility(View.GONE);
		} else {
			if (zhuangtai.equals("0")) {
				zhuangtai =  context.getString(R.string.normal2);
			} else if (zhuangtai.equals("1")) {
				zhuangtai =  context.getString(R.string.wz_anquanwai2);
			} else if (zhuangtai.equals("2")) {
				zhuangtai = context.getString(R.string.wz_weixianquyu2);
			} else {
				zhuangtai = context.getString(R.string.wz_ufo);
			}
			tv_status.setText(zhuangtai+"");
		}
		if (MTextUtils.isEmpty(riqi)) {
			ll_time.setVisibility(View.GONE);
		} else {
			tv_time.setText(CommMethod.getTime(riqi));
		}
		if (MTextUtils.isEmpty(mp.getLpszuhao())) {// 没有lpszuhao,则为gps
			tv_type.setText(context.getString(R.string.wz_gps));
		} else {
			tv_type.setText(context.getString(R.string.wz_lbs));
		}
		ll_type.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public static Bitmap getBitmapFromView(View view) {
		// Measures with UNSPECIFIED in both directions so the view takes its natural size, lays it
		// out at that size and then returns its drawing cache.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/*****
	 * 显示气泡
	 * **/
	@SuppressWarnings("deprecation")
	public void showPopView(PopupOverlay pop, GeoPoint point, mapgps mapgps, int OverlayOffset) {
		// A null pop does nothing. Zone points show a plain address label.
		if (pop != null) {
			// A null pop does nothing. Zone points get a bare TextView, 220 pixels wide, with the
			// pop_map background instead of the full getPopView layout.
			if(mapgps.isZoneMark()){//区域锚点
				TextView tv_location = new TextView(context);
				tv_location.setText(mapgps.getAddress());
				tv_location.setWidth(220);
				tv_location.setBackgroundResource(R.drawable.pop_map);
				pop.showPopup(tv_location, point, OverlayOffset);
			}else{
				pop.showPopup(getPopView(mapgps), point, OverlayOffset);
			}

		}

	}
	
	

	/**************/
	/********
	 * draw around the 标注标注
	 * **/
	public void DrawCricle(GeoPoint geoPoint,int radius, int type) {

		// type 1 draws red; 0 and any other value draw green.
		Out.d("DrawCricle","lat:"+geoPoint.getLatitudeE6());
		Out.d("DrawCricle","lng:"+geoPoint.getLongitudeE6());
		Out.d("DrawCricle","R:"+radius);
		
		Geometry palaceGeometry = new Geometry();
		// 设置圆心坐标
		palaceGeometry.setCircle(geoPoint, radius);
		// 定义Symbol显示的样式
		Symbol palaceSymbol = null;
		if (type == 0) {
			palaceSymbol = this.getGreenSymbol();
		} else if (type == 1) {
			palaceSymbol = this.getRedSymbol();
		} else {
			palaceSymbol = this.getGreenSymbol();
		}

		Graphic palaceGraphic = new Graphic(palaceGeometry, palaceSymbol);

		GraphicsOverlay palaceOverlay = new GraphicsOverlay(mMapView);
		palaceOverlay.setData(palaceGraphic);
		mMapView.getOverlays().add(palaceOverlay);
		// The map is refreshed first, then centred on the circle and zoomed according to its
		// radius.
		mMapView.refresh();
		int zoom;
		// The ranges are (2000,2500] gives 13, (2000 excluded) (1500,2000] gives 14, (800,1500]
		// gives 15 and (200,800] gives 17. Any radius of 200 or less, or above 2500, gives 12. For
		// example, 1000 gives 15 and 150 gives 12.
		if (2500 >= radius && radius > 2000) {
			zoom = 13;
		} else if (2000 >= radius && radius > 1500) {
			zoom = 14;
		} else if (1500 >= radius && radius > 800) {
			zoom = 15;
		} else if (800 >= radius && radius > 200) {
			zoom = 17;
		} else {
			zoom = 12;
		}

		mMapView.getController().setCenter(geoPoint);
		mMapView.getController().setZoom(zoom);

	}
	
	
	/**
	 * @Description: 红色的symbol
	 * @return 
	 */
	public Symbol getRedSymbol(){
		// Semi-transparent red fill (210,0,0, alpha 126) with an opaque red stroke of width 5.
		Symbol palaceSymbol = new Symbol();
		Symbol.Color palaceColor = palaceSymbol.new Color();
		// 设定多边形的颜色
		palaceColor.red = 210;
		palaceColor.green = 0;
		palaceColor.blue = 0;
		palaceColor.alpha = 126;
		// 定义封闭图形的外边框，默认为无边框
		Symbol.Stroke stroke = new Symbol.Stroke(5, palaceSymbol.new Color(
				0xFFFF0000));
		palaceSymbol.setSurface(palaceColor, 1, 3, stroke);
		return palaceSymbol;
	}
	
	/**
	 * @Description: 绿色的symbol
	 * @return Symbol
	 */
	public Symbol getGreenSymbol(){
		// Same layout as getRedSymbol, with a green fill (0,210,0, alpha 126) and an opaque green
		// stroke.
		Symbol palaceSymbol = new Symbol();
		Symbol.Color palaceColor = palaceSymbol.new Color();
		// 设定多边形的颜色
		palaceColor.red = 0;
		palaceColor.green = 210;
		palaceColor.blue = 0;
		palaceColor.alpha = 126;
		// 定义封闭图形的外边框，默认为无边框
		Symbol.Stroke stroke = new Symbol.Stroke(5, palaceSymbol.new Color(
				0xFF00FF00));
		palaceSymbol.setSurface(palaceColor, 1, 3, stroke);
		return palaceSymbol;
	}

	/**
	 * Same conversion as CustomOverlay.PointPase, but the parsed GeoPoint is not stored back into
	 * mapinfo, so later calls parse the strings again.
	 */
	public GeoPoint PointPase(mapgps mapinfo) {
		GeoPoint plon;
		if (mapinfo.getGeoPoint() != null) {
			plon = mapinfo.getGeoPoint();
		} else {
			double mLat = Double.parseDouble(mapinfo.getBaidupy());
			double mLon = Double.parseDouble(mapinfo.getBaidupx());
			Out.i("baidu  mapActivity json Data:", "px: "+ mapinfo.getBaidupx());
			Out.i("baidu  mapActivity json Data:", "py: "+ mapinfo.getBaidupy());
			plon = new GeoPoint((int) (mLat * 1E6), (int) (mLon * 1E6));
		}
		return plon;

	}
	
	/**
	 * Description: 获取标注的drawable图片
	 * @return Drawable
	 */
	public Drawable getMarkDrawable(Context context){
		int b1 = R.drawable.sc_map_pin;
		int b2 = R.drawable.sc_map_pin_shadow;
		// Combines the pin and its shadow into one drawable through MImageUtils.TwoToOneDrawable.
		return MImageUtils.TwoToOneDrawable(context, b1, b2);
	}
	
	public MyOverlay setMark(mapgps mapinfo){
		// The overloads chain down to setMark(mapgps, Drawable, int): default drawable
		// map_step_end, then the default offset, then resource to Drawable.
		return setMark(mapinfo, R.drawable.map_step_end);
	}
	
	public MyOverlay setMark(mapgps mapinfo,int drawable){
		int offset = context.getResources().getDimensionPixelOffset(R.dimen.map_overlay_mark_big);
		return setMark(mapinfo, drawable, offset);
	}

	public MyOverlay setMark(mapgps mapinfo,int drawable, int overlayOffset) {
		Drawable mark = context.getResources().getDrawable(drawable);
		return setMark(mapinfo, mark, overlayOffset);
	}
	
	public MyOverlay setMark(mapgps mapinfo,Drawable mark, int overlayOffset) {
		GeoPoint plon = PointPase(mapinfo);
		OverlayItem item_location = new OverlayItem(plon, "item_location",
				"item_location");
		item_location.setMarker(mark);
		// Each call creates one MyOverlay holding a single item and adds it to the map. The
		// returned overlay lets the caller remove or update it later.
		MyOverlay itemOverlay = new MyOverlay(mark, mMapView, context, mapinfo, overlayOffset);
		mMapView.getOverlays().add(itemOverlay);
		itemOverlay.addItem(item_location);
		return itemOverlay;

	}
	
	
	/**
	 * Same steps as setMark(mapgps, Drawable, int). Whether a popup is shown as a zone label
	 * depends on mapinfo.isZoneMark in showPopView, not on which of the two methods placed the
	 * mark.
	 */
	public MyOverlay setZoneMark(mapgps mapinfo,Drawable mark,int overlayOffset){
		GeoPoint plon = PointPase(mapinfo);
		OverlayItem item_location = new OverlayItem(plon, "item_location",
				"item_location");
		item_location.setMarker(mark);
		MyOverlay itemOverlay = new MyOverlay(mark, mMapView, context, mapinfo, overlayOffset);
		mMapView.getOverlays().add(itemOverlay);
		itemOverlay.addItem(item_location);
		return itemOverlay;
	}
	
	/***
	 * 批量设置锚点
	 * @param poilist 标记锚点list
	 * **/
	public CustomOverlay setMark(List<mapgps> poilist){
		CustomOverlay setOverlay=null;
		// Returns null for a null or empty list, which keeps CustomOverlay.setDataSource from
		// reading index 0 of an empty list.
		if (poilist != null && poilist.size() > 0) {
			Drawable cell_mark = context.getResources().getDrawable(
					R.drawable.map_step_mid);
			setOverlay = new CustomOverlay(cell_mark,
					mMapView);

			// Drawing starts on a worker thread here, before the overlay is added to the map.
			// Items posted through the Handler are added to the overlay whether it is already on
			// the map or not.
			setOverlay.setDataSource(poilist);

			mMapView.getOverlays().add(setOverlay);
		}else{
			Out.e("批量设置锚点传入数据无效");
		}
		return setOverlay;
	}
}
