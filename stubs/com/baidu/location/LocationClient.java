// Stand-in for the Baidu location SDK LocationClient: the phone's position, which here is the
// BDLocation a test has set with setLocation. While started, the client delivers it to its
// listeners on the main looper when asked (requestLocation) and, if its option's scan span is
// 1000 ms or more, again every span; a client that is not started, or no location set, delivers
// nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation location;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation fix = location;
			if (started && fix != null) {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
		}
	};

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliver.run();
			if (option.scanSpan >= 1000) {
				main.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	/** For tests: the phone's position from now on (null: none). */
	public static void setLocation(BDLocation newLocation) {
		location = newLocation;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			if (option != null && option.scanSpan >= 1000) {
				main.postDelayed(scan, option.scanSpan);
			}
		}
	}

	public void stop() {
		started = false;
		main.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		main.post(deliver);
	}
}
