// Stand-in for the Baidu map SDK v2 MKSearch: reverse geocoding, geocoding, suggestions and POI
// search, answered through the MKSearchListener on the main looper (later, as a network answer
// comes). It searches only the places a test has put in with addPlace: reverse geocoding gives the
// nearest place's address at the asked point, geocoding the place whose name or address is the
// text, suggestions and POIs the places whose name holds the keyword. Nothing found: iError 100.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKSearch {
	private static final int NOT_FOUND = 100;
	private static final List<Place> places = new ArrayList<Place>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;
	private int poiPageCapacity = 10;

	private static class Place {
		String city, district, name;
		GeoPoint point;

		String address() {
			return city + district + name;
		}

		boolean in(String c) {
			return c == null || c.length() == 0 || c.equals(city);
		}
	}

	/** For tests: a place that searches find; its address is city + district + name. */
	public static void addPlace(String city, String district, String name, GeoPoint point) {
		Place p = new Place();
		p.city = city;
		p.district = district;
		p.name = name;
		p.point = point;
		places.add(p);
	}

	/** For tests: forgets every place. */
	public static void clearPlaces() {
		places.clear();
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public void destory() {
		listener = null;
	}

	public void setPoiPageCapacity(int capacity) {
		poiPageCapacity = capacity;
	}

	public int getPoiPageCapacity() {
		return poiPageCapacity;
	}

	public int reverseGeocode(final GeoPoint point) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Place p : places) {
			double d = Math.hypot(p.point.getLatitudeE6() - point.getLatitudeE6(),
					p.point.getLongitudeE6() - point.getLongitudeE6());
			if (d < bestDistance) {
				best = p;
				bestDistance = d;
			}
		}
		answerAddr(best == null ? null : best.address(), point);
		return 0;
	}

	public int geocode(String addr, String city) {
		for (Place p : places) {
			if (p.in(city) && (p.name.equals(addr) || p.address().equals(addr))) {
				answerAddr(p.address(), p.point);
				return 0;
			}
		}
		answerAddr(null, null);
		return 0;
	}

	private void answerAddr(String address, GeoPoint point) {
		final MKAddrInfo info = address == null ? null : new MKAddrInfo();
		if (info != null) {
			info.strAddr = address;
			info.geoPt = point;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetAddrResult(info, info == null ? NOT_FOUND : 0);
				}
			}
		});
	}

	public int suggestionSearch(String key, String city) {
		final ArrayList<MKSuggestionInfo> found = new ArrayList<MKSuggestionInfo>();
		for (Place p : places) {
			if (p.in(city) && p.name.contains(key)) {
				MKSuggestionInfo s = new MKSuggestionInfo();
				s.city = p.city;
				s.district = p.district;
				s.key = p.name;
				found.add(s);
			}
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(new MKSuggestionResult(found),
							found.isEmpty() ? NOT_FOUND : 0);
				}
			}
		});
		return 0;
	}

	public int poiSearchInCity(String city, String key) {
		final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
		final ArrayList<MKCityListInfo> cities = new ArrayList<MKCityListInfo>();
		List<String> otherCities = new ArrayList<String>();
		for (Place p : places) {
			if (!p.name.contains(key)) {
				continue;
			}
			if (p.in(city)) {
				if (pois.size() < poiPageCapacity) {
					MKPoiInfo info = new MKPoiInfo();
					info.name = p.name;
					info.city = p.city;
					info.pt = p.point;
					pois.add(info);
				}
			} else if (!otherCities.contains(p.city)) {
				otherCities.add(p.city);
			}
		}
		if (pois.isEmpty()) {
			for (String c : otherCities) {
				MKCityListInfo info = new MKCityListInfo();
				info.city = c;
				cities.add(info);
			}
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(new MKPoiResult(pois, cities), 0,
							pois.isEmpty() && cities.isEmpty() ? NOT_FOUND : 0);
				}
			}
		});
		return 0;
	}
}
