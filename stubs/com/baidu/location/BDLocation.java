// Stand-in for the Baidu location SDK BDLocation: one location fix. A test makes it with the
// constructor and hands it to LocationClient.setLocation; its time is when it was made.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String addrStr;

	public BDLocation(int locType, double latitude, double longitude, float radius, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.addrStr = addrStr;
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/** A fix made without motion gives no speed. */
	public float getSpeed() {
		return 0f;
	}

	/** The fixes of this host come from no satellites. */
	public int getSatelliteNumber() {
		return 0;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
