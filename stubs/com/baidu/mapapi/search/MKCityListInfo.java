// Stand-in for the Baidu map SDK v2 MKCityListInfo: another city where a POI search's keyword was
// found, when the asked city has none.
package com.baidu.mapapi.search;

public class MKCityListInfo {
	public String city;
}
