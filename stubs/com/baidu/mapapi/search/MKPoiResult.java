// Stand-in for the Baidu map SDK v2 MKPoiResult: the places a POI search found in the asked city
// (one page), or else the other cities that have the keyword.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
	private final ArrayList<MKPoiInfo> pois;
	private final ArrayList<MKCityListInfo> cities;

	MKPoiResult(ArrayList<MKPoiInfo> pois, ArrayList<MKCityListInfo> cities) {
		this.pois = pois;
		this.cities = cities;
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	public int getCityListNum() {
		return cities.size();
	}

	public MKCityListInfo getCityListInfo(int index) {
		return cities.get(index);
	}
}
