/*
 * Sets up a map screen on top of RootActivity: it centers a map view, starts geocode,
 * reverse-geocode, suggestion and POI searches, and shows a progress dialog while one is pending.
 * Search results come back asynchronously through MySearchListener. Each callback hides the
 * dialog. Address results go on to SearchListener, which places a marker through MapUtils.
 * intiMapKey must create the shared map manager before initMap hands it to MapUtils. The lifecycle
 * overrides pause, resume and release the map view and manager.
 */
package com.talriza.app.anquanzhuo.base;

import android.app.Dialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKCityListInfo;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.mapgps;
import com.talriza.app.anquanzhuo.fragment.InfoShebeiFragment;
import com.talriza.app.anquanzhuo.map.MapUtils;
import com.talriza.app.anquanzhuo.map.MyOverlay;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.MProgressDialog;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;

public class MapActivity  extends RootActivity {
	protected MapUtils mapUtils;
	/**
	 * Set to this in initMap; setMark and setZoneMark read resources and the mark drawable through
	 * it, so they need initMap to have run.
	 */
	private MapActivity map_me;
	protected MKSearch search;
	/**
	 * Read by SearchListener to choose setZoneMark (true) or setMark (false) for a successful
	 * reverse-geocode result.
	 */
	public boolean isZoneMark=false;
	/**
	 * Needs the content view already set so findViewById finds the MapView, and app.mBMapMan
	 * already created, since MapUtils receives it. GeoPoint takes degrees times one million:
	 * 36152000 gives latitude 36.152 and 120425000 gives longitude 120.425, shown at zoom 17.
	 */
	protected void initMap(int MapID) {
		map_me = this;
		mMapView = (MapView) findViewById(MapID);
		mMapView.setBuiltInZoomControls(false);
		mMapView.showScaleControl(true);
		mMapController = mMapView.getController();
		GeoPoint point = new GeoPoint(36152000, 120425000);
		mMapController.setCenter(point);
		mMapController.setZoom(17);
		// Replaces the instance taken at field initialization with this activity's own
		// Application, cast to MApplication.
		app = (MApplication) this.getApplication();
		mapUtils = new MapUtils(this, mMapView, app.mBMapMan);
	}

	/**
	 * Hides RootActivity's field of the same name; code in this class reads this one.
	 */
	public MApplication app=MApplication.getInstance();
	protected MapView mMapView;
	protected MapController mMapController;

	public void refrash() {

	}

	/**
	 * 回地址信息搜索
	 * 
	 * @param geoPoint
	 */
	public void getAddress(GeoPoint geoPoint) {
		search = new MKSearch();
		search.init(app.mBMapMan, new MySearchListener());
		int i = search.reverseGeocode(geoPoint);
		Out.d("MapActivity", "search getAddress resurt:" + i);
		showHud(context.getString(R.string.wz_jiexiadd));
	}
	
	Dialog hud=null;
	/**
	 * Keeps at most one dialog referenced. An existing one is dismissed and dropped, then the
	 * recursive call builds and shows a fresh one with the new message.
	 */
	public void showHud(String msg)
	{
		if(hud==null)
		{
			hud=MProgressDialog.CreateDialog(context, msg,true,false);
			hud.show();
		}else
		{
			hud.dismiss();
			hud=null;
			showHud(msg);
		}
	}
	
	/**
	 * The dialog reference is kept after dismissing, so the next showHud dismisses it again before
	 * creating a new one.
	 */
	public void hideHud()
	{
		if(hud!=null)
			hud.dismiss();
	}
	
	
	/**
	 * 回地址信息搜索
	 * 
	 * @param geoPoint
	 */
	public void getAddressFromPoint(GeoPoint geoPoint) {
		 search = new MKSearch();
		search.init(app.mBMapMan, new MySearchListener());
		int i = search.reverseGeocode(geoPoint);
		Out.d("MapActivity", "search getAddressFromPoint resurt:" + i);
		showHud(context.getString(R.string.wz_jiexiadd));
	}
	
	
	/**
	 * 回Point信息搜索
	 * 
	 * @param strAddr
	 */
	public void getPointFromAddress(String strAddr,String city) {
		intiSearch();
		// If either argument is empty, an alert is shown and both are replaced by the wz_SD and
		// wz_QD strings before geocoding.
		if (MTextUtils.isEmpty(city) || MTextUtils.isEmpty(strAddr)) {
			Alert.ShowInfo(me, me.getString(R.string.wz_GPSfail));
			city =  context.getString(R.string.wz_SD);
		    strAddr =  context.getString(R.string.wz_QD);
		}
		int i = search.geocode(strAddr, city);
		Out.d("MapActivity", "search getPointFromAddress :" + i);
		showHud(context.getString(R.string.wz_jiexiadd));
	}
	
	/**
	 * Binds a new search to the shared map manager with a listener that routes results back into
	 * this activity; the previous search reference is dropped.
	 */
	private void intiSearch()
	{
		search = new MKSearch();
		search.init(app.mBMapMan, new MySearchListener());
	}
	
	/**
	 * Results go to onMapGetSuggestionResult, which is empty here and can be overridden by
	 * subclasses.
	 */
	public void getSuggestionFromkeyword(String strAddr,String city) {
		 intiSearch();
		// Sets the page capacity to 50 before the search starts, so it applies to this request.
		search.setPoiPageCapacity(50);
		int i = search.suggestionSearch(strAddr, city);
		Out.d("MapActivity", "search getSuggestionFromkeyword :" + i);
		showHud(context.getString(R.string.wz_SearchSuggestions));
	}
	
	
	public void getPoiSearchInCity(String keyword,String city) {
		 intiSearch();
		// poiSearchInCity takes the city first, so the arguments are swapped relative to this
		// method's own order.
		int i = search.poiSearchInCity(city, keyword);
		Out.d("MapActivity", "search getPoiSearchInCity :" + i);
		showHud(context.getString(R.string.wz_jiexiadd));
	}

	/**
	 * Forwards only non-null fixes to onGetLocation.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				onGetLocation(location);
			}
		}

	}

	/**
	 * 创建地图Key 必须　创建初地图
	 */
	protected void intiMapKey() {
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(this.getApplicationContext());
			app.mBMapMan.init(app.lister_map_error);
		}
	}

	@Override
	protected void onDestroy() {
		if (mMapView != null) {
			mMapView.destroy();
		}
		if (search != null) {
			search.destory();
		}
		if (hud != null) {
			hud.dismiss();
		}
		
		InfoShebeiFragment.isgetData=true;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		if (app.mBMapMan != null) {
			app.mBMapMan.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		if (app.mBMapMan != null) {
			app.mBMapMan.start();
		}
		super.onResume();
	}

	/**
	 * The default only logs the fix. Speed and satellite count are added for GPS fixes, and the
	 * address only for network fixes.
	 */
	protected void onGetLocation(BDLocation location) {
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
		}
		Out.d(sb.toString());
	}

	/**
	 * 地图搜索
	 */
	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo resurt, int iError) {
			SearchListener(resurt, iError);
			hideHud();
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult resurt, int iError) {
			hideHud();
		}

		@Override
		public void onGetPoiResult(MKPoiResult resurt, int type, int iError) {
			hideHud();
			ArrayList<MKPoiInfo> allM=resurt.getAllPoi();
			for (MKPoiInfo info : allM) {
				Out.d("info", info.city);
			}
			int sizemc=resurt.getCityListNum();
			for(int i=0;i<sizemc;i++)
			{
				MKCityListInfo mcinfo=resurt.getCityListInfo(i);
				Out.d("mcinfo", mcinfo.city);
			}
			
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult resurt, int iError) {
			hideHud();
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult resurt, int iError) {
			hideHud();
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult resurt, int iError) {
			hideHud();
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult resurt, int iError) {
			hideHud();
			onMapGetSuggestionResult(resurt, iError);
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
			hideHud();
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {

			hideHud();
		}
	}

	protected void onMapGetSuggestionResult(MKSuggestionResult resurt, int iError) {

	}

	/**
	 * Error code 0 means success: a marker is placed with the returned address and point. Any
	 * other code only loads the failure string for the log. Exceptions thrown while placing the
	 * marker are caught and printed.
	 */
	protected void SearchListener(MKAddrInfo resurt, int iError) {
		hideHud();
		try {
			String addre=null;
			if (iError == 0) {
				addre = resurt.strAddr;
				if(isZoneMark)
				{
					setZoneMark(addre, resurt.geoPt);
				}else
				{
					setMark(addre, resurt.geoPt);
				}
			
			} else {
				addre = context
						.getString(R.string.wz_addgetfail);
			}
			Out.i("MySearchListener", "回地址信息搜索结果: " + addre);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Centers the map on the point, adds an overlay for the address using the default mark
	 * drawable sized from a dimension resource, and calls ToglePop on it before returning it.
	 */
	protected MyOverlay setMark(String addr, GeoPoint geoPoint) {
		mapgps mapinfo=new mapgps();
		mapinfo.setAddress(addr);
		int size = map_me.getResources().getDimensionPixelOffset(
				R.dimen.map_overlay_mark_nomal);
		mapinfo.setGeoPoint(geoPoint);
		mMapController.setCenter(geoPoint);
		MyOverlay stoperOverlay = mapUtils.setMark(mapinfo,
				mapUtils.getMarkDrawable(map_me), size);
		stoperOverlay.ToglePop();
		return stoperOverlay;
	}
	
	/**
	 * Same as setMark except that the mapgps carries the zone flag set to true.
	 */
	protected MyOverlay setZoneMark(String addr, GeoPoint geoPoint) {
		mapgps mapinfo=new mapgps();
		mapinfo.setAddress(addr);
		mapinfo.setZoneMark(true);
		int size = map_me.getResources().getDimensionPixelOffset(
				R.dimen.map_overlay_mark_nomal);
		mapinfo.setGeoPoint(geoPoint);
		mMapController.setCenter(geoPoint);
		MyOverlay stoperOverlay = mapUtils.setMark(mapinfo,
				mapUtils.getMarkDrawable(map_me), size);
		stoperOverlay.ToglePop();
		return stoperOverlay;
	}

}
