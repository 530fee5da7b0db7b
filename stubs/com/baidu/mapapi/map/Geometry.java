// Stand-in for the Baidu map SDK v2 Geometry: keeps the shape the app sets, a polyline through
// points or a circle of a radius in metres around a centre.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
	private GeoPoint[] points;
	private int radius;

	public void setPolyLine(GeoPoint[] points) {
		this.points = points;
		this.radius = 0;
	}

	public void setCircle(GeoPoint center, int radius) {
		this.points = new GeoPoint[] { center };
		this.radius = radius;
	}
}
