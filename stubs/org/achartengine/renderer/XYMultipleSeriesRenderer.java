// Stand-in for achartengine XYMultipleSeriesRenderer: keeps how a chart is drawn (axes, labels,
// grid, zoom and pan, margins) as the app sets it, its x text labels and one renderer per series.
package org.achartengine.renderer;

import android.graphics.Paint;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Every setter here only stores its value, and nothing reads any of them back, while
 * achartengine's renderer has matching getters and draws the chart from these values.
 */
public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
	private final SparseIntArray yLabelsColors = new SparseIntArray();
	private float labelsTextSize;
	private float axisTitleTextSize;
	private boolean showLegend;
	private boolean fitLegend;
	private boolean showGrid;
	private int gridColor;
	private int axesColor;
	private int marginsColor;
	private boolean clickEnabled;
	private boolean zoomEnabled;
	private boolean panEnabled;
	private boolean inScroll;
	private double xAxisMin;
	private double xAxisMax;
	private double yAxisMin;
	private double yAxisMax;
	private int xLabels;
	private int yLabels;
	private int xLabelsColor;
	private Paint.Align xLabelsAlign;
	private Paint.Align yLabelsAlign;
	private float xLabelsAngle;
	private String xTitle;
	private double barSpacing;

	public void addSeriesRenderer(XYSeriesRenderer r) {
		seriesRenderers.add(r);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setFitLegend(boolean fit) {
		fitLegend = fit;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public void setZoomEnabled(boolean enabled) {
		zoomEnabled = enabled;
	}

	public void setPanEnabled(boolean enabled) {
		panEnabled = enabled;
	}

	public void setInScroll(boolean in) {
		inScroll = in;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	/**
	 * Any scale index is kept here, while achartengine stores it in an array sized by the
	 * renderer's scale count, so a scale past that count throws there.
	 */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColors.put(scale, color);
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setXLabelsAngle(float angle) {
		xLabelsAngle = angle;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}
}
