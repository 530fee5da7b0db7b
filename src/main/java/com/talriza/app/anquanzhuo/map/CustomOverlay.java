/*
 * Draws a track of mapgps points as markers on a Baidu MapView and toggles a popup for a tapped
 * point. setDataSource stores the list, records the first and last GeoPoints, then starts a worker
 * thread that runs addItem. That thread builds one OverlayItem per point and posts it to the
 * Handler hd, which adds it to the overlay and requests map refreshes on the Handler's thread. The
 * listener callbacks run on the worker thread, not on the Handler's thread. Popup state lives in
 * Mpop and isPopShow and is shared by both onTap methods, ToglePop and hidenPop.
 */
package com.talriza.app.anquanzhuo.map;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.mapgps;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.List;

public class CustomOverlay extends ItemizedOverlay<OverlayItem> {
	MapView map;
	Drawable draw;
	CustomOverlay self;
	/**
	 * Helper bound to the same MapView. It creates and shows the popup used by ToglePop.
	 */
	private MapUtils mutils;
	/*********************************************************
	 *  Pop相关
	 ********************************************************/
	private PopupOverlay Mpop;
	/**
	 * 生命周期事件接口
	 * **/
	public interface OverlayListener{
		/******
		 * 开始画点
		 * @param dataCount 点数量
		 * **/
		public  void onDrawPointStart(int dataCount);
		/*****
		 * 画点进行中
		 * @param dataCount 进行点数量
		 * **/
		public  void onProcess(int dataCount,int processCount);
		/******
		 * 绘制完成
		 * **/
		public void onDrawPointFinish(CustomOverlay overlay);
	}
	/**
	 * Optional progress callbacks. Each is checked for null before use, so leaving it unset is
	 * allowed.
	 */
	private OverlayListener listener=null;
	private List<mapgps> dataSource=null;
	/******
	 * 设置第一个对象点
	 * **/
	private GeoPoint firstPoint=null;
	/****
	 * 设置最后一个对象点
	 * **/
	private GeoPoint lastPoint=null;
	
	/**
	 * True while Mpop is showing. Every show or hide path updates it, and ToglePop uses it to
	 * decide whether to show or hide.
	 */
	private boolean isPopShow=false;

	@SuppressLint("HandlerLeak")
	Handler hd = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// draw the points
			case 0:
				List<OverlayItem> list = (List<OverlayItem>) msg.obj;
				if (list != null && list.size() > 0) {
					addItem(list);
				}
				break;
			case 1:
				OverlayItem item = (OverlayItem) msg.obj;
				addItem(item);
				Out.i("addItem:"+item.getPoint().toString());
				// setDataSource has already set firstPoint, so normally only lastPoint changes
				// here, and after the last message it equals the last point added.
				if(firstPoint==null){
					setFirstPoint(item.getPoint());
				}
				setLastPoint(item.getPoint());
				break;
			case 2:
				map.refresh();
				break;
			case 3:
				onTap(0);
				break;

			}

		}

	};

	/**
	 * Runs on the worker thread. The first point gets the map_step_end marker and the last gets
	 * map_step_start; every other point gets the drawable passed to the constructor. With a single
	 * point, only the first-point branch runs. With two points, the first gets the end marker and
	 * the second the start marker.
	 */
	Runnable addItem = new Runnable() {
		@Override
		public void run() {
			// draw the markes
			int i = 0;
			List<OverlayItem> list = new ArrayList<OverlayItem>();
			int size=dataSource.size();
			if(listener!=null){
				listener.onDrawPointStart(size);
			}
			for (mapgps poi : dataSource) {
				GeoPoint plon=PointPase(poi);

				OverlayItem item_location = new OverlayItem(plon,
						"item_location", "item_location");
				if (i == 0) {
					// 第一个点
					item_location.setMarker(self.map.getContext()
							.getResources().getDrawable(R.drawable.map_step_end));
					// Queued before the first item's add message. This still works because
					// onTap(0) reads dataSource.get(0) rather than the overlay's items.
					Message msg=new Message();
					msg.what=3;
					hd.sendMessage(msg);
				} else if (i == size - 1) {
					// 最后一个点
					item_location.setMarker(self.map.getContext()
							.getResources().getDrawable(R.drawable.map_step_start));
				} else {
					// 中间的点用默认标记
					item_location.setMarker(draw);
				}
				list.add(item_location);
				Out.i("runnable add item send to target for "+item_location.getPoint());
				// Queues a refresh at i = 0, 10, 20, … before that item's add message. onProcess
				// receives i before the increment. For example, 25 points give refreshes at 0, 10
				// and 20, and one more is queued after the last add message.
				if ((i % 10) == 0) {
					// 每十次重绘一次
					hd.obtainMessage(2).sendToTarget();
					if(listener!=null){
						listener.onProcess(size,i);
					}
				}
				i++;
				// 一个一个绘制
				hd.obtainMessage(1, item_location).sendToTarget();
			}
			// 最后重绘一次
			hd.obtainMessage(2).sendToTarget();
			if(listener!=null){
				
				// Called as soon as all messages are queued, which may be before the Handler has
				// added the items to the map.
				listener.onDrawPointFinish(self);
			 }
		}
	};

	/**
	 * The constructor drawable is the default marker for middle points; self lets the anonymous
	 * Runnable reach this overlay.
	 */
	public CustomOverlay(Drawable drawable, MapView mapView) {
		super(drawable, mapView);
		map = mapView;
		draw = drawable;
		mutils = new MapUtils(map.getContext(), map);
		self = this;
	}

	/**
	 * 点击item
	 */
	@Override
	protected boolean onTap(int index) {
		// Returns true for every item tap; the popup always comes from the data source entry at
		// that index.
		ToglePop(index);
		return true;
	}

	public mapgps getDataSourceByIndex(int index) {
		return dataSource.get(index);
	}

	/**
	 * 创建点击时的pop
	 * 
	 * @param index
	 * **/
	public void ToglePop(int index) {
		// When a popup is open, any item tap only hides it, whatever the index. A second tap is
		// needed to show the popup for another point.
		if (isPopShow) {
			Mpop.hidePop();
			isPopShow=false;
		} else {
			mapgps point = getDataSourceByIndex(index);
			// 1,创建一个PopOverlay
			Mpop = mutils.popOverlay(map, point);
			mutils.showPopView(Mpop, mutils.PointPase(point), point, 0);
			isPopShow=true;
		}

	}

	/*******
	 * 隐藏pop
	 * **/
	public void hidenPop() {
		Mpop.hidePop();
		isPopShow=false;
	}

	//点击其他地方
    @Override
    public boolean onTap(GeoPoint pt, MapView mapView){
        //在此处理MapView的点击事件
        super.onTap(pt,mapView);
        // A tap anywhere on the map closes an open popup. False is returned after the superclass
        // handler has run.
        if(isPopShow){
        	Mpop.hidePop();
			isPopShow=false;
        }
       return false;
    }

	public List<mapgps> getDataSource() {
		return dataSource;
	}

	/**
	 * Needs at least one element, because it reads get(0) and get(size-1). Each call starts a new
	 * thread, whose items are added to any already on this overlay.
	 */
	public void setDataSource(List<mapgps> dataSource) {
		this.dataSource = dataSource;
		Out.e("dataSource size is "+dataSource.size());
		GeoPoint plon=PointPase(dataSource.get(0));
		this.setFirstPoint(plon);
		GeoPoint plons=PointPase(dataSource.get(dataSource.size()-1));
		this.setLastPoint(plons);
		new Thread(addItem).start();
	}

	public GeoPoint getLastPoint() {
		if(lastPoint!=null){
			Out.i("cell getLastPoint method:"+lastPoint.getLatitudeE6()+","+lastPoint.getLongitudeE6());
		}else{
			Out.e("lastPoint is null.");
		}
		return lastPoint;
	}

	public void setLastPoint(GeoPoint lastPoint) {
		if(lastPoint==null){
			Out.e("lastPoint is null.");
		}
		this.lastPoint = lastPoint;
	}
	/***
	 * 预处理
	 * **/
	public GeoPoint PointPase(mapgps mapinfo) {
		GeoPoint plon;
		if (mapinfo.getGeoPoint() != null) {
			plon = mapinfo.getGeoPoint();
		} else {
			double mLat = Double.parseDouble(mapinfo.getBaidupy());
			double mLon = Double.parseDouble(mapinfo.getBaidupx());
			plon = new GeoPoint((int) (mLat * 1E6), (int) (mLon * 1E6));

			mapinfo.setGeoPoint(plon);
		}
		return plon;

	}
	/**
	 * @return  GeoPoint
	 */
	public GeoPoint getFirstPoint(){
		if(firstPoint!=null){
			Out.i("cell getFirstPoint method:"+firstPoint.getLatitudeE6()+","+firstPoint.getLongitudeE6());
		}else{
			Out.e("firstPoinst is null.");
		}
		return firstPoint;
	}
	
	/**
	 * @param firstPoint 设置firstPoint
	 */
	public void setFirstPoint(GeoPoint firstPoint) {
		if(firstPoint==null){
			Out.e("set", "firstPoint is null.");
		}
		this.firstPoint = firstPoint;
	}

	public OverlayListener getListener() {
		return listener;
	}

	public void setListener(OverlayListener listener) {
		this.listener = listener;
	}
}
