// Stand-in for achartengine XYSeriesRenderer: keeps how one series is drawn, as the app sets it.
package org.achartengine.renderer;

import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

/**
 * The setters only store their values, and nothing reads them, while achartengine's renderer reads
 * them to draw the series.
 */
public class XYSeriesRenderer {
	private PointStyle pointStyle;
	private int color;
	private Paint.Align chartValuesTextAlign;
	private float chartValuesTextSize;
	private boolean displayChartValues;
	private boolean gradientEnabled;
	private BasicStroke stroke;
	private float lineWidth;

	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}

	public void setColor(int c) {
		color = c;
	}

	public void setChartValuesTextAlign(Paint.Align align) {
		chartValuesTextAlign = align;
	}

	public void setChartValuesTextSize(float size) {
		chartValuesTextSize = size;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}

	public void setGradientEnabled(boolean enabled) {
		gradientEnabled = enabled;
	}

	public void setStroke(BasicStroke s) {
		stroke = s;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}
}
