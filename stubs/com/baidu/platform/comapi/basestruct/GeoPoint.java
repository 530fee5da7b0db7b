// Stand-in for the Baidu map SDK v2 GeoPoint: a point in millionths of a degree (latitude, then
// longitude). Serializable, because the app's mapgps carries one in Intent extras.
package com.baidu.platform.comapi.basestruct;

import java.io.Serializable;

public class GeoPoint implements Serializable {
	private static final long serialVersionUID = 1L;
	private int latitudeE6;
	private int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	@Override
	public String toString() {
		return "GeoPoint: Latitude: " + latitudeE6 + ", Longitude: " + longitudeE6;
	}
}
