// Stand-in for the Baidu map SDK v2 MKPoiInfo: one place found by a POI search.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	public String name;
	public String city;
	public GeoPoint pt;
}
