// Stand-in for the Baidu map SDK v2 MKSearchListener: the answers of MKSearch, as the app's
// MapActivity.MySearchListener implements them (iError 0 = found).
package com.baidu.mapapi.search;

public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo result, int iError);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError);

	void onGetPoiResult(MKPoiResult result, int type, int iError);

	void onGetTransitRouteResult(MKTransitRouteResult result, int iError);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetSuggestionResult(MKSuggestionResult result, int iError);

	void onGetShareUrlResult(MKShareUrlResult result, int type, int error);

	void onGetPoiDetailSearchResult(int type, int iError);
}
