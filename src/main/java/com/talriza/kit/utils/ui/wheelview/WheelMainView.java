/*
 * Builds the five wheels once, on the first initDateTimePicker call, from the subclass layout. It
 * hooks a listener on the year and month wheels so the day wheel always matches the chosen month.
 * Each later call resets the adapters, labels and positions from the given calendar, and getTime
 * reads the positions back into text. The year is always START_YEAR plus the year wheel's index,
 * so changing START_YEAR after initialising shifts the year that getTime reports until
 * initDateTimePicker is called again.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talriza.kit.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日时分滚轮。子类在intiView里给出含year/month/day/hour/minutes五个WheelView的布局，
 * 第一次initDateTimePicker时才取这个布局。
 * getTime：默认"yyyy-MM-dd"；不显示日时为"yyyy-MM"；显示时分时再加" HH:mm"。
 */
public abstract class WheelMainView extends LinearLayout {
	/**
	 * This value only reaches the year wheel on the next initDateTimePicker call.
	 */
	private int START_YEAR = 1990;
	private int END_YEAR = 2100;
	private boolean showHM = false;
	private boolean showDay = true;
	private WheelView wv_year, wv_month, wv_day, wv_hour, wv_minutes;

	public WheelMainView(Context context) {
		super(context);
	}

	public WheelMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 返回含五个滚轮的布局 */
	public abstract View intiView(Context context);

	public void setSTART_YEAR(int START_YEAR) {
		this.START_YEAR = START_YEAR;
	}

	public void setEND_YEAR(int END_YEAR) {
		this.END_YEAR = END_YEAR;
	}

	public void setShowHM(boolean showHM) {
		this.showHM = showHM;
	}

	public void setShowDay(boolean showDay) {
		this.showDay = showDay;
	}

	/**
	 * 各滚轮转到calendar的日期时间。年份不在START_YEAR到END_YEAR之间时年滚轮不动。
	 */
	public void initDateTimePicker(Context context, Calendar calendar) {
		if (wv_year == null) {
			View view = intiView(context);
			wv_year = (WheelView) view.findViewById(R.id.year);
			wv_month = (WheelView) view.findViewById(R.id.month);
			wv_day = (WheelView) view.findViewById(R.id.day);
			wv_hour = (WheelView) view.findViewById(R.id.hour);
			wv_minutes = (WheelView) view.findViewById(R.id.minutes);
			// 年、月变了，日的个数跟着变
			OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					updateDays();
				}
			};
			wv_year.addChangingListener(dayUpdater);
			wv_month.addChangingListener(dayUpdater);
		}
		// Year and month are set before updateDays because it reads both of their positions.
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel(context.getString(R.string.s_nian));
		// For example, with START_YEAR 1990 and year 2024, the index is 34. Changing the index
		// also fires dayUpdater.
		wv_year.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);

		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel(context.getString(R.string.s_yue));
		// Calendar.MONTH counts from 0, and this adapter starts at 1, so index 0 shows "1" for
		// January.
		wv_month.setCurrentItem(calendar.get(Calendar.MONTH));

		// The day adapter must exist before setCurrentItem is called on it, because setCurrentItem
		// ignores an empty wheel.
		updateDays();
		wv_day.setCyclic(true);
		wv_day.setLabel(context.getString(R.string.s_ri));
		// DAY_OF_MONTH counts from 1, so the 15th becomes index 14.
		wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

		wv_hour.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hour.setCyclic(true);
		wv_hour.setLabel("时");
		wv_hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));

		wv_minutes.setAdapter(new NumericWheelAdapter(0, 59));
		wv_minutes.setCyclic(true);
		wv_minutes.setLabel("分");
		wv_minutes.setCurrentItem(calendar.get(Calendar.MINUTE));

		// Hidden wheels keep their positions; getTime simply leaves them out of the pattern.
		wv_day.setVisibility(showDay ? View.VISIBLE : View.GONE);
		wv_hour.setVisibility(showHM ? View.VISIBLE : View.GONE);
		wv_minutes.setVisibility(showHM ? View.VISIBLE : View.GONE);
	}

	/** 日滚轮换成所选年月的天数，原来选的日超出时改为最后一天 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// clear() stops fields from the current time carrying over into the computed month.
		c.clear();
		// The day is fixed at 1 so the date cannot spill into the next month before the maximum is
		// read.
		c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new NumericWheelAdapter(1, days));
		// For example, moving from January 31 (index 30) to February 2024 (29 days) moves the day
		// to index 28, which is the 29th.
		if (wv_day.getCurrentItem() >= days) {
			wv_day.setCurrentItem(days - 1);
		}
	}

	/**
	 * Returns the selected date and time as text.
	 */
	public String getTime() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Because of clear(), seconds are zero. Hour and minute are read even when hidden, but the
		// pattern drops them.
		c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), wv_day.getCurrentItem() + 1,
				wv_hour.getCurrentItem(), wv_minutes.getCurrentItem());
		String pattern = showDay ? "yyyy-MM-dd" : "yyyy-MM";
		if (showHM) {
			pattern += " HH:mm";
		}
		// For example, year index 34, month index 1 and day index 28 with showDay set and showHM
		// off give "2024-02-29".
		return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
	}
}
