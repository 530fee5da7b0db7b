// Stand-in for the Baidu navi SDK BNaviPoint: a navigation start or end, longitude first, with
// its name and coordinate type.
package com.baidu.navisdk;

public class BNaviPoint {
	public enum CoordinateType {
		BD09_MC
	}

	final double longitude;
	final double latitude;
	final String name;
	final CoordinateType coordinateType;

	public BNaviPoint(double longitude, double latitude, String name, CoordinateType coordinateType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.coordinateType = coordinateType;
	}
}
