/*
 * Builds a 24-point line chart of heart-rate readings by hour of day from a list of records. The
 * constructor fills an hour-indexed map with zeros, then overwrites each hour that has a record.
 * getAllHr then creates the renderer, dataset and chart view inside the given layout, and only
 * afterwards copies the map into the series. BuildData uses the series, renderer and dataset that
 * initialLineChartBuilder creates, so it must run after it, which is the order getAllHr keeps.
 */
package com.talriza.app.aqz.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.hrmaibo;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 *
 * @see 心率督促
 *
 */
@Deprecated
public class HT {

	/** 显示最近一周内的图表 */
	public static final int FLAG_LAST_WEEK = 0x10;
	/** 显示最近半个月内的图表 */
	public static final int FLAG_LAST_HALF_MONTH = 0x20;
	/** 显示最近一个月内的图表 */
	public static final int FLAG_LAST_MONTH = 0x30;

	XYMultipleSeriesDataset mDataset;
	XYMultipleSeriesRenderer mRenderer;
	GraphicalView mChartView;
	XYSeries mSeries;
	Context context;
	Calendar calendar;
	/**
	 * Keyed by hour 0–23; each slot holds the last reading seen for that hour, or 0.0 if there is
	 * none.
	 */
	SparseArray<Double> values=new SparseArray<>();
	/**
	 * True whenever a list was passed, even an empty one; a null list leaves the chart with no
	 * series.
	 */
	boolean canChart=false;

	public HT(Context context, List<hrmaibo> hrMaibos) {
		this.context = context;
		calendar = Calendar.getInstance();
		if(hrMaibos!=null){
			canChart=true;
		}
		for(int i=0;i<24;i++){
			values.put(i,0.0);
		}
		for (int i = 0; hrMaibos != null && i < hrMaibos.size(); i++) {
			hrmaibo maibo=hrMaibos.get(i);
			// Dates arrive wrapped as /date(milliseconds)/; stripping the wrapper leaves epoch
			// milliseconds, e.g. "/date(3600000)/" becomes 3600000.
			String riqi=maibo.getRiqi().replace("/date(","").replace(")/","");
			try {
				long rel=Long.parseLong(riqi);
				MDateUtils.formatDate(rel, "yyyy-MM-dd HH:mm:ss",8);
				Calendar rcalendar=Calendar.getInstance();
				rcalendar.setTimeInMillis(rel);
				// Setting the zone after the time makes the hour field be computed in GMT, so
				// 3600000 ms gives hour 1 whatever the device zone is.
				rcalendar.setTimeZone(TimeZone.getTimeZone("GMT0"));
				int m=rcalendar.get(Calendar.HOUR_OF_DAY);
				// A later record in the same hour overwrites an earlier one.
				values.put(m,Double.parseDouble(""+(maibo.getMaibo())));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	//获取所有心率
	public void getAllHr(RelativeLayout parent){
		initialLineChartBuilder(parent);
		//初始化心率
		BuildData();
	}
	/*
		获取数据
	 */
	private void BuildData() {
		if (canChart) {
			// 处理个人健康
			int num = values.size();
			Out.v("data size:" + num);
			// The constructor stores 24 entries, so this holds whenever canChart is set.
			if (num > 0) {
				List<Double> xvalues = new ArrayList<Double>();
				List<Double> yvalues = new ArrayList<Double>();
				xvalues.clear();
				yvalues.clear();
				for(int i=0;i<24;i++) {
					double med = values.get(i);
					xvalues.add((double) i);
					yvalues.add(med);
				}// for

				// 设置数据点
				mSeries.clear();
				for (int i = 0; i < xvalues.size(); i++) {
					mSeries.add(xvalues.get(i), yvalues.get(i));
					// Each hour gets a text label such as 5 followed by the wz_h string; these are
					// the only x labels because setXLabels(0) turns off numeric ones.
					mRenderer.addXTextLabel(xvalues.get(i),
							"" + (int) (double) xvalues.get(i)
									+ context.getString(R.string.wz_h));
				}
				// 刷新
				mDataset.addSeries(mSeries);
				// Adds the line style only once per renderer; a fresh renderer from
				// initialLineChartBuilder starts with none.
				if (mRenderer.getSeriesRendererCount() <= 0) {
					addSeriesRender();
				}
				if (mChartView != null) {
					// Redraws with the new series and returns to the full 0–23 range if the user
					// had zoomed or panned.
					mChartView.repaint();
					mChartView.zoomReset();
				}

			}
		}
	}

	// 初始化折线图
	private void initialLineChartBuilder(RelativeLayout parent) 
	{
		mRenderer = new XYMultipleSeriesRenderer();
		mRenderer.setLabelsTextSize(12);
		mRenderer.setShowLegend(false);
		mRenderer.setShowGrid(true);
		mRenderer.setGridColor(Color.LTGRAY);
		mRenderer.setClickEnabled(true);// 可点击
		mRenderer.setAxisTitleTextSize(12);
		mRenderer.setAxesColor(Color.GRAY);
		mRenderer.setXAxisMin(0);
		mRenderer.setXAxisMax(23);
		mRenderer.setYAxisMin(0);
		// The y axis is fixed at 0–150, so readings above 150 fall outside the first view until
		// the user pans or zooms.
		mRenderer.setYAxisMax(150.0);
		// 可缩放
		mRenderer.setZoomEnabled(true);
		mRenderer.setFitLegend(true);// 调整好合适的显示范围
		mRenderer.setClickEnabled(true);// 可点击
		mRenderer.setPanEnabled(true);// 拖动
		mRenderer.setInScroll(true);// 使chart可在scrollview中响应事件
		mRenderer.setXLabels(0);
		mRenderer.setYLabels(10);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.setMarginsColor(Color.rgb(0xE7, 0xE6, 0xE6));// 设置背景
		mRenderer.setXTitle("小时");
		mRenderer.setXLabelsAngle(-90);
		mRenderer.setBarSpacing(50);
		mDataset = new XYMultipleSeriesDataset();
		mSeries = new XYSeries("");
		mChartView = ChartFactory.getLineChartView(context, mDataset, mRenderer);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mParams.weight = 1;
		mChartView.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_card_projection_press);
		// Clears the parent so that calling getAllHr again leaves one chart view rather than
		// stacking them.
		parent.removeAllViews();
		parent.addView(mChartView, mParams);
		parent.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_card_projection_press);

	}

	/**
	 * Gives the single series a solid line of width 2 with circle markers and its value drawn
	 * above each point.
	 */
	private void addSeriesRender() {
		XYSeriesRenderer mLineRenderer = new XYSeriesRenderer();
		mLineRenderer.setPointStyle(PointStyle.CIRCLE);
		mLineRenderer.setColor(Color.rgb(0xd4, 0x61, 0x8a));
		// 数据点上的数字大小
		mLineRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
		mLineRenderer.setChartValuesTextSize(10);
		mLineRenderer.setDisplayChartValues(true);
		mLineRenderer.setGradientEnabled(true);
		// 折线图的厚度

		mLineRenderer.setStroke(BasicStroke.SOLID);
		mLineRenderer.setLineWidth(2);
		mRenderer.addSeriesRenderer(mLineRenderer);

	}

}
