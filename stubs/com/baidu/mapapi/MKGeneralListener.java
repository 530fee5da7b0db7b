// Stand-in for the Baidu map SDK v2 MKGeneralListener: the engine's network and key-permission
// reports, as the app's map/MyGeneralListener implements them.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
