// Stand-in for the Baidu map SDK v2 Symbol: the style of a Graphic, a line colour and width or a
// surface colour with its border Stroke. Color is an inner class (made as symbol.new Color()).
package com.baidu.mapapi.map;

public class Symbol {
	private Color color;
	private int lineWidth;
	private int status;
	private Stroke stroke;

	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;

		public Color() {
		}

		public Color(int argb) {
			alpha = (argb >>> 24) & 0xFF;
			red = (argb >> 16) & 0xFF;
			green = (argb >> 8) & 0xFF;
			blue = argb & 0xFF;
		}
	}

	public static class Stroke {
		private final int strokeWidth;
		private final Color color;

		public Stroke(int strokeWidth, Color color) {
			this.strokeWidth = strokeWidth;
			this.color = color;
		}
	}

	public void setLineSymbol(Color color, int width) {
		this.color = color;
		this.lineWidth = width;
	}

	public void setSurface(Color color, int status, int lineWidth, Stroke stroke) {
		this.color = color;
		this.status = status;
		this.lineWidth = lineWidth;
		this.stroke = stroke;
	}
}
