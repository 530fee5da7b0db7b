/*
 * Builds the cells of a month grid. The constructor works out the displayed month, the
 * Sunday-based column of day 1 and the month's length; the optional data list is then bucketed by
 * day. Each position maps to a day as position - startPosition + 1. Positions outside
 * 1..daysOfMonth are blank and disabled, and getCount rounds up to whole weeks.
 */
package com.talriza.kit.utils.CalendarView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriza.kit.R;

import java.util.Calendar;
import java.util.List;

/**
 * 月历格子：7列，从星期日开始。本月以外的格子空着、不能点。
 * 显示的月份 = year_c年month_c月 加上 jumpYear年、jumpMonth月；今天(year_c-month_c-day_c)的格子高亮。
 * 有数据的那天在日子下面显示 CalendarData.INFO + 数值 + CalendarData.INFO_AFTER。
 */
public class CalendarAdapter extends BaseAdapter {
	private Context context;
	private int showYear;
	private int showMonth;
	/** 1号所在的格子 */
	private int startPosition;
	private int daysOfMonth;
	/** 今天在本月时是今天的日子，否则为0 */
	private int today = 0;
	/** 下标为日子(1..31)，那天的数值 */
	private String[] dayData = new String[32];

	public CalendarAdapter(Context context, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		this.context = context;
		Calendar c = Calendar.getInstance();
		// Clearing first keeps the current time of day out of the calculation.
		c.clear();
		c.set(year_c, month_c - 1, 1);
		// Adding years and then months lets Calendar roll over. For example, month_c 5 with
		// jumpMonth 9 shows February of the next year; negative jumps move backwards.
		c.add(Calendar.YEAR, jumpYear);
		c.add(Calendar.MONTH, jumpMonth);
		showYear = c.get(Calendar.YEAR);
		showMonth = c.get(Calendar.MONTH) + 1;
		// DAY_OF_WEEK is 1 for Sunday, so a 1st that falls on a Wednesday (4) gives column 3.
		startPosition = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (showYear == year_c && showMonth == month_c) {
			today = day_c;
		}
	}

	/** datas里不属于显示月份的项不显示 */
	public CalendarAdapter(Context context, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c,
			List<CalendarData> datas) {
		this(context, jumpMonth, jumpYear, year_c, month_c, day_c);
		Calendar c = Calendar.getInstance();
		for (CalendarData d : datas) {
			if (d.getRiqi() == null) {
				continue;
			}
			// "/Date(毫秒)/"
			c.setTimeInMillis(Long.parseLong(d.getRiqi().replace("/Date(", "").replace(")/", "")));
			if (c.get(Calendar.YEAR) == showYear && c.get(Calendar.MONTH) + 1 == showMonth) {
				// A later entry for the same day replaces an earlier one.
				dayData[c.get(Calendar.DAY_OF_MONTH)] = d.getData();
			}
		}
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	/** 不补0的月份，如"5" */
	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/** 1号所在格子的下标 */
	public int getStartPositon() {
		return startPosition;
	}

	/** 本月最后一天所在格子的下标 */
	public int getEndPosition() {
		return startPosition + daysOfMonth - 1;
	}

	/** 格子里的日子（不补0），本月以外的格子为"" */
	public String getDateByClickItem(int position) {
		int day = position - startPosition + 1;
		// Example: with startPosition 3, position 3 is "1", position 2 is "", and with 30 days
		// position 33 is "".
		return day >= 1 && day <= daysOfMonth ? String.valueOf(day) : "";
	}

	@Override
	public int getCount() {
		// 补满最后一行
		return (startPosition + daysOfMonth + 6) / 7 * 7;
	}

	@Override
	public Object getItem(int position) {
		return getDateByClickItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Blank cells outside the month cannot be clicked.
		return getDateByClickItem(position).length() > 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
		}
		TextView tvtext = (TextView) convertView.findViewById(R.id.tvtext);
		int day = position - startPosition + 1;
		boolean inMonth = day >= 1 && day <= daysOfMonth;
		String text = inMonth ? String.valueOf(day) : "";
		if (inMonth && dayData[day] != null) {
			text += "\n" + CalendarData.INFO + dayData[day] + CalendarData.INFO_AFTER;
		}
		tvtext.setText(text);
		// The background is set in both cases because a recycled view may still carry the other
		// one.
		convertView.setBackgroundResource(inMonth && day == today ? R.drawable.current_day_bgc
				: R.drawable.bg_blue_selector);
		return convertView;
	}
}
