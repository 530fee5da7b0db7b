// Stand-in for the Baidu map SDK v2 MKAddrInfo: the answer to a geocode or reverse geocode, an
// address and its point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public String strAddr;
	public GeoPoint geoPt;
}
