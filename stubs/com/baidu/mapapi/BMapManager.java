// Stand-in for the Baidu map SDK v2 BMapManager: the map engine. There is no engine on this host:
// init keeps the listener and always succeeds; start and stop keep whether the engine runs.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private MKGeneralListener listener;
	private boolean started;

	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}
}
