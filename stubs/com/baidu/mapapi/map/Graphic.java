// Stand-in for the Baidu map SDK v2 Graphic: a Geometry with the Symbol it is drawn in.
package com.baidu.mapapi.map;

public class Graphic {
	private final Geometry geometry;
	private final Symbol symbol;

	public Graphic(Geometry geometry, Symbol symbol) {
		this.geometry = geometry;
		this.symbol = symbol;
	}
}
