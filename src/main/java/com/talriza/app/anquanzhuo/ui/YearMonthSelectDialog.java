/*
 * Shows a full-screen dialog with two cyclic wheels for picking a year and a month, covering the
 * last hundred years and, for the current year, no month after the present one. The constructor
 * calls initView to inflate and wire the views, then fills both wheels and selects the current
 * year and month. Every wheel change rewrites the "year-month" date string through getData. show
 * reselects the wheels from that string before displaying, and the confirm button reports year and
 * month to the listener.
 */
package com.talriza.app.anquanzhuo.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.adapter.MNumericWheelAdapter;
import com.talriza.kit.utils.ui.datetimepicker.BaseDialog;
import com.talriza.kit.utils.ui.wheelview.OnWheelChangedListener;
import com.talriza.kit.utils.ui.wheelview.WheelView;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.MViewUtils;
import com.talriza.kit.utils.util.Out;

import java.util.Calendar;

public class YearMonthSelectDialog extends BaseDialog {
	/**
	 * Receives the chosen year and month from finish; it may stay null, in which case confirming
	 * only closes the dialog.
	 */
	private YearMonthListener listener = null;
	LinearLayout llContent = null;
	WheelView wvYear = null;
	WheelView wvMonth = null;
	Button btnSure = null;
	Button btnCancel = null;
	TextView tvTitle = null;
	String year, month;
	/**
	 * Holds "year-month" as built by getData and split by goAimDate. setDate before show
	 * preselects a value, and scrolling updates it even when the user then cancels.
	 */
	private String date = "";
	int nowYear = 1919, nowMonth = 1;

	public YearMonthSelectDialog(Context context) {
		super(context);

		Calendar cal = Calendar.getInstance();
		nowYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so the +1 makes nowMonth run 1..12 to match the month
		// adapters.
		nowMonth = cal.get(Calendar.MONTH)+1;
		Out.i("nowYear:" + nowYear + ",nowMonth:" + nowMonth);

		initView();

		wvYear.setAdapter(getYear());
		int yearSize = wvYear.getAdapter().getItemsCount();
		// The year range ends at the current year, so the last index selects this year.
		wvYear.setCurrentItem(yearSize - 1);

		wvMonth.setAdapter(getLastMonth());
		int monthSize = wvMonth.getAdapter().getItemsCount();
		// Months for the current year run 1..nowMonth, so the last index is the current month.
		wvMonth.setCurrentItem(monthSize - 1);

	}

	public void initView() {

		view = LayoutInflater.from(context).inflate(R.layout.activity_about,
				null);

		dialog = new Dialog(context, R.style.FullDialog);

		int ScreenWidth = MViewUtils.GetScreenWidth(context);
		// The dialog is sized to the full screen minus the status bar height.
		int ScreenHeight = MViewUtils.GetScreenHeight(context)
				- getStatusBarHeight(context);

		View v = LayoutInflater.from(context).inflate(
				R.layout.layout_year_month_dialog, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenWidth, ScreenHeight);
		dialog.setContentView(v, params);

		llContent = (LinearLayout) dialog.findViewById(R.id.llContent);
		btnSure = (Button) dialog.findViewById(R.id.btnSure);
		btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		wvMonth = (WheelView) dialog.findViewById(R.id.wvMonth);
		/* 设置允许循环滚动 */
		wvMonth.setCyclic(true);
		wvMonth.setLabel("");
		// Month changes only need the date string refreshed; the year wheel never depends on the
		// month.
		wvMonth.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				getData();
			}
		});

		wvYear = (WheelView) dialog.findViewById(R.id.wvYear);
		wvYear.setAdapter(getYear());
		wvYear.setCyclic(true);
		wvYear.setLabel("");
		wvYear.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String newYear = wvYear.getAdapter().getItem(newValue);
				Out.w("onChanged:" + newYear);
				// The current year gets a shortened month list, so the month adapter is swapped
				// whenever the selected year crosses into or out of it.
				if (("" + nowYear).equals(newYear)) {
					Out.i("今年");
					wvMonth.setAdapter(getLastMonth());
					int adapterSize = wvMonth.getAdapter().getItemsCount();
					// Example: December (index 11) is selected in a past year, then the user
					// scrolls to the current year in April. The new list has 4 items, so the
					// selection is clamped to index 3.
					if (wvMonth.getCurrentItem() >= adapterSize) {
						wvMonth.setCurrentItem(adapterSize - 1);
					}
				} else {
					Out.i("往年");
					// Past years show all twelve months; the current index is kept, and it is
					// always valid because 12 is the largest list.
					wvMonth.setAdapter(getMonth());
				}
				getData();
			}
		});

		tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);


		DisplayMetrics dm = new DisplayMetrics();
		int dpi = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
		int testSize =0;

		// Wheel text size comes from density buckets: for example 320 dpi falls in the last branch
		// and gets 18 dp, and 160 dpi gets 11 dp. A non-positive dpi leaves the size at 0.
		if(dpi>0 && dpi<=120 ){// ldpi
			testSize = 9;
		}else if(120<dpi && dpi<=160){
			testSize = 11;
		}else if(160<dpi && dpi<=240){
			testSize = 15;
		}else if(dpi>240){
			testSize = 18;
		}
		testSize = MViewUtils.dip2px(context, testSize);
		Out.i("dpi:"+dpi+",testSize:"+testSize);

		wvYear.TEXT_SIZE = testSize;
		wvMonth.TEXT_SIZE = testSize;

		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Confirm reports and closes. Cancel only closes, but date already follows the
				// wheels, so the next show still starts from the last scrolled value.
				finish();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	public void setTitle(String text) {
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(text);
	}

	/**
	 * Parses date as "year-month" and moves both wheels to matching items by exact string
	 * comparison. An empty date, or one without a "-", leaves the wheels untouched.
	 */
	public void goAimDate() {
		int yearSize = wvYear.getAdapter().getItemsCount();
		wvMonth.getAdapter().getItemsCount();
		if (!MTextUtils.isAbsolutelyEmpty(date)) {
			String[] dates = date.split("-");
			if (dates.length >= 2) {
				String aimYear = dates[0];
				String aimMonth = dates[1];

				Out.i("aimYear:" + aimYear + ",aimMonth:" + aimMonth);
				int i = 0;
				int yearIndex = -1;
				for (i = 0; i < yearSize; i++) {
					String yearItem = wvYear.getAdapter().getItem(i);
					if ((yearItem).equals(aimYear)) {
						yearIndex = i;
						Out.i("year match "+yearItem);
						break;
					}
				}

				// If the year is not found, the year wheel keeps its current item.
				if(yearIndex!=-1){
					wvYear.setCurrentItem(yearIndex);
				}

				// the month adapter may have changed with the year
				int monthSize = wvMonth.getAdapter().getItemsCount();
				i = 0;
				int monthIndex = -1;
				for (i = 0; i < monthSize; i++) {
					String monthItem = wvMonth.getAdapter().getItem(i);
					if ((monthItem).equals(aimMonth)) {
						monthIndex = i;
						break;
					}
				}
				
				if(monthIndex!=-1){
					wvMonth.setCurrentItem(monthIndex);
				}else{
					wvMonth.setCurrentItem(monthSize-1);
				}
				
			}
		}
	}

	@Override
	public void show() {
		// Wheels are repositioned before the dialog appears so that a date set with setDate is
		// visible at once.
		goAimDate();
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void getData() {
		// Reads the labels under both current items and joins them as year + "-" + month, which is
		// the format goAimDate splits.
		year = wvYear.getAdapter().getItem(wvYear.getCurrentItem());
		month = wvMonth.getAdapter().getItem(wvMonth.getCurrentItem());
		date = year + "-" + month;
	}

	public void finish() {
		// getData runs first so the listener receives exactly what the wheels show at the moment
		// of confirming.
		getData();
		if (getListener() != null) {
			getListener().onYearMonthFinish(year, month);
		}
		dismiss();
	}

	public MNumericWheelAdapter getYear() {
		// The range runs from the current year minus 100 through the current year, so the adapter
		// has 101 entries.
		int nowYear = Calendar.getInstance().get(Calendar.YEAR);
		int oldYear = nowYear - 100;
		return new MNumericWheelAdapter(oldYear, nowYear);
	}

	public MNumericWheelAdapter getLastMonth() {
		return new MNumericWheelAdapter(1, nowMonth);
	}

	public MNumericWheelAdapter getMonth() {
		return new MNumericWheelAdapter(1, 12);
	}

	public YearMonthListener getListener() {
		return listener;
	}

	public void setListener(YearMonthListener listener) {
		this.listener = listener;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public interface YearMonthListener {
		public void onYearMonthFinish(String year, String month);
	}

}
