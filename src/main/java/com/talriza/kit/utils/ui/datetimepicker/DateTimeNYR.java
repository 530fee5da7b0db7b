/*
 * Shows a full-screen dialog with one wheel of day entries and reports the chosen day as a
 * year-month-day string. show() first rebuilds the wheel list through initDelayHour() or init(),
 * depending on the delay mode. Each entry comes from buildDays(), which also records the month and
 * day numbers behind the three relative labels. Moving the wheel stores its index in day and fires
 * onDateTimeChanged, and the confirm button fires onDateTimeSure. getDateTime() turns the selected
 * label back into digits using the recorded numbers.
 */
package com.talriza.kit.utils.ui.datetimepicker;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriza.kit.R;
import com.talriza.kit.utils.ui.wheelview.ArrayWheelAdapter;
import com.talriza.kit.utils.ui.wheelview.NumericWheelAdapter;
import com.talriza.kit.utils.ui.wheelview.OnWheelChangedListener;
import com.talriza.kit.utils.ui.wheelview.WheelView;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeNYR extends BaseDialog implements OnWheelChangedListener {

	/**
	 * Lets the anonymous click listeners pass the picker itself, because this inside them refers
	 * to the listener.
	 */
	DateTimeNYR self = this;

	public interface DateTimeNYRListener {
		public void onDateTimeChanged(DateTimeNYR picker, String value);

		public void onDateTimeSure(DateTimeNYR picker, String value);
	}
	
	public enum TIME_MODE {
		RANGE,
		LENGTH
	}
	
	public enum DELAY_MODE {
		DELAY_HOUR,
		DELAY_DAY
	}

	private RelativeLayout rl_top_dialog;
	private RelativeLayout rl_bottom_dialog;
	private TIME_MODE mode = TIME_MODE.LENGTH;
	private DELAY_MODE delay = DELAY_MODE.DELAY_HOUR;
	WheelView wvDay;
	Button btnSure;
	Button btnCancel;
	TextView tvTitle;
	private DateTimeNYRListener listener = null;

	// config
	private int maxDate = 0;
	/**
	 * In DELAY_DAY mode minDate shifts the first entry by that many days. In DELAY_HOUR mode it
	 * shifts by hours. maxDate sets how many further days follow.
	 */
	private int minDate = 0;

	/**
	 * Placeholder list; show() replaces this adapter before the dialog appears.
	 */
	ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<String>(
			new String[] { TEDAY });
	NumericWheelAdapter hourAdapter = new NumericWheelAdapter(1, 24);
	NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59);
	public static final String TEDAY = "今天";
	public static final String NEXTDAY = "明天";
	public static final String NNEXTDAY = "后天";

	int day = 0;
	int hour = 0;
	int min = 0;
	int nowDay = 1;
	int delayHour = 0;
	/**
	 * Written by buildDays() whenever it emits a relative label, and read by getDateTime() to turn
	 * that label into month and day digits.
	 */
	int month = 1 ; 
	int teDay = 1 ; 
	int nextDay = 1 ; 
	int nnextDay = 1;
	

	public DateTimeNYR(Context context) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_datetimenyr, null);
		initView(view);

		// Confirm reports the current selection first and then dismisses the dialog.
		btnSure = (Button) view.findViewById(R.id.btnSure);
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					String dateTime = getDateTime();
					listener.onDateTimeSure(self, dateTime);
				}
				dialog.dismiss();
			}
		});
		btnCancel = (Button) view.findViewById(R.id.btnCancel);
		// Taps on the areas above and below the wheel dismiss the dialog without calling the
		// listener.
		rl_top_dialog = (RelativeLayout) view.findViewById(R.id.rl_top_dialog);
		rl_top_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		rl_bottom_dialog = (RelativeLayout) view
				.findViewById(R.id.rl_bottom_dialog);
		rl_bottom_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tvTitle = (TextView) view.findViewById(R.id.title);

		wvDay = (WheelView) view.findViewById(R.id.day);
		wvDay.addChangingListener(this);
		wvDay.setAdapter(dayAdapter);
		wvDay.setCyclic(false);
		wvDay.setCurrentItem(0);

		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int dpi = dm.densityDpi;
		Out.w("width", "width=" + width);
		Out.w("dpi", "dpi=" + dpi);
		// Scales a 14-unit size by density, so 480 dpi gives 14 × 3 = 42 px.
		int textSize = (int) (14 * (dpi / 160.0D));
		Out.i("textSize : " + textSize);
		wvDay.TEXT_SIZE = textSize;
	}

	public int getMaxDate() {
		return maxDate;
	}

	public void setMaxDate(int maxDate) {
		this.maxDate = maxDate;
	}

	public int getMinDate() {
		return minDate;
	}

	public void setMinDate(int minDate) {
		this.minDate = minDate;
	}

	public int getDaySelect() {
		return wvDay.getCurrentItem();
	}

	public void setDaySelect(int daySelect) {
		wvDay.setCurrentItem(daySelect);
	}

	public void setDayCyclic(boolean flag) {
		wvDay.setCyclic(flag);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
		tvTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the current year, a dash, then a month-day part. A relative label becomes month-day
	 * with the day zero-padded, so month 3 and teDay 5 give "3-05". A formatted "MM月dd日" label
	 * becomes "MM-dd".
	 */
	public String getDateTime() {
		int yearValue = Calendar.getInstance().get(Calendar.YEAR);
		String dayValue = "00";
		// If the index is past the list, "00" is kept as the day part.
		if (day < dayAdapter.getItemsCount()) {
			dayValue = dayAdapter.getItem(day);
			if(TEDAY.equals(dayValue)){
				if(teDay<10){
					dayValue = month + "-0" + teDay ;
				}else{
					dayValue = month + "-" + teDay;
				}
			}else if(NEXTDAY.equals(dayValue)){
				if(nextDay<10){
					dayValue = month + "-0" + nextDay ;
				}else{
					dayValue = month + "-" + nextDay;
				}
			}else if(NNEXTDAY.equals(dayValue)){
				if(nnextDay<10){
					dayValue = month + "-0" + nnextDay ;
				}else{
					dayValue = month + "-" + nnextDay;
				}
			}
			// Labels built with the yyyy pattern carry their own year, which replaces the current
			// year and is cut off the front.
			if(dayValue.contains("年")){
				int yearIndex = dayValue.indexOf("年");
				String year = dayValue.substring(0,yearIndex);
				yearValue = Integer.valueOf(year);
				dayValue = dayValue.substring(yearIndex+1, dayValue.length());
			}
			dayValue = dayValue.replace("月", "-").replace("日", "").replace("年", "-");
		}
		String value = yearValue + "-" + dayValue;
		Out.i("return value = " + value);
		return value;
	}

	public void setSureTitle(String text) {
		btnSure.setText(text);
	}

	public void setCancelTitle(String text) {
		btnCancel.setText(text);
	}

	public void init() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		ArrayList<String> days = new ArrayList<String>();
		int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar normalizes a day past the month's end, so day 30 plus 5 in a 31-day month
		// becomes the 4th of the next month.
		calendar.set(Calendar.DAY_OF_MONTH,nowDay + minDate);
		buildDays(days, calendar.get(Calendar.DAY_OF_MONTH), calendar.getTimeInMillis());
		boolean isOk = true ;
		// In RANGE mode the next line replaces this result, so only maxDate > minDate decides
		// there.
		isOk = (maxDate>-1)&&(minDate>-1);
		if(mode == TIME_MODE.RANGE){
			isOk = (maxDate > minDate) ;
		}
		if(isOk){
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
			int defaultValue = 0;
			if(mode == TIME_MODE.RANGE){
				defaultValue = 	minDate;
			}
			// Adds maxDate entries, or maxDate - minDate entries in RANGE mode, counting onward
			// from the day after the shifted day.
			for (int i = defaultValue; i < maxDate; i++) {
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				buildDays(days, day, calendar.getTimeInMillis());
				calendar.set(Calendar.DAY_OF_MONTH, day + 1);

			}
		}

		dayAdapter = new ArrayWheelAdapter<String>(
				days.toArray(new String[0]));
		wvDay.setAdapter(dayAdapter);
	}
	
	/**
	 * Compares the target time with the current moment. When the year and month match, the current
	 * day and the next two days get the three relative labels, and their numbers are stored. The
	 * next day in a different month gets a formatted label instead, and another year adds the year
	 * to the format.
	 */
	public void buildDays(ArrayList<String> days, int newDay ,long time){
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int thisDate = calendar.get(Calendar.DAY_OF_MONTH);
		int thisMonth = calendar.get(Calendar.MONTH);
		int thisYear = calendar.get(Calendar.YEAR);
		calendar.setTimeInMillis(time);
		int aimMonth = calendar.get(Calendar.MONTH);
		int aimYear = calendar.get(Calendar.YEAR);
		if(thisYear == aimYear){
			if(thisMonth == aimMonth){
				if(thisDate == newDay){
					days.add(TEDAY);
					teDay = newDay;
					month = calendar.get(Calendar.MONTH) + 1 ;
				}else if((thisDate+1) == newDay){
					days.add(NEXTDAY);
					nextDay = newDay ;
					month = calendar.get(Calendar.MONTH) + 1 ;
				}else if((thisDate+2) == newDay){
					days.add(NNEXTDAY);
					nnextDay = newDay ;
					month = calendar.get(Calendar.MONTH) + 1 ;
				}else{
					days.add(MDateUtils.formatDate(time, "MM月dd日",0));
				}
			}else{
				days.add(MDateUtils.formatDate(time, "MM月dd日",0));
			}
		}else{
			days.add(MDateUtils.formatDate(time, "yyyy年MM月dd日",0));
		}
	}

	public void initDelayDay(){
		init();
	}
	
	public void initDelayHour() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		ArrayList<String> days = new ArrayList<String>();
		// Here minDate is added as hours, so 22:00 plus 5 rolls to 03:00 on the next day. That day
		// becomes the first entry and delayHour is 3.
		int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
		calendar.set(Calendar.HOUR_OF_DAY,nowHour + minDate);
		delayHour = calendar.get(Calendar.HOUR_OF_DAY);
		Out.d("delayHour:"+delayHour + ",nowHour:"	+ nowHour + ",minDate:"+minDate);
		nowDay = calendar.get(Calendar.DAY_OF_MONTH);
		Out.d("nowDay:"+nowDay);
		buildDays(days, nowDay, calendar.getTimeInMillis());
		boolean isOk = true ;
		isOk = (maxDate>-1)&&(minDate>-1);
		if(isOk){
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			calendar.set(Calendar.DAY_OF_MONTH, day+1);
			int defaultValue = 0;
			if(mode == TIME_MODE.RANGE){
				// minDate counts hours here, so the loop starts at the first entry's day
				defaultValue = 	(nowHour + minDate) / 24;
			}
			// Adds maxDate minus defaultValue days after the first entry. In RANGE mode with
			// nowHour 22, minDate 5 and maxDate 3, defaultValue is 1, so two more days are added.
			for (int i = defaultValue; i < maxDate; i++) {
				day = calendar.get(Calendar.DAY_OF_MONTH);
				buildDays(days,day, calendar.getTimeInMillis());
				calendar.set(Calendar.DAY_OF_MONTH, day + 1);
			}
		}
		dayAdapter = new ArrayWheelAdapter<String>(
				days.toArray(new String[0]));
		wvDay.setAdapter(dayAdapter);
	}

	/**
	 * Only the day wheel is handled. Its new index is saved before getDateTime() reads it.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wvDay) {
			day = newValue;
			if (listener != null) {
				String dateTime = getDateTime();
				listener.onDateTimeChanged(self, dateTime);
			}
		}
	}

	public DateTimeNYRListener getListener() {
		return listener;
	}

	public void setListener(DateTimeNYRListener listener) {
		this.listener = listener;
	}

	public TIME_MODE getMode() {
		return mode;
	}

	public void setMode(TIME_MODE mode) {
		this.mode = mode;
	}
	
	/**
	 * The list is rebuilt on every show, so min/max dates, mode and delay must be set before
	 * calling it.
	 */
	@Override
	public void show() {
		if(delay == DELAY_MODE.DELAY_HOUR){
			initDelayHour();  
		}else if(delay == DELAY_MODE.DELAY_DAY){
			initDelayDay();
		}
		super.show();
	}

	public DELAY_MODE getDelay() {
		return delay;
	}

	public void setDelay(DELAY_MODE delay) {
		this.delay = delay;
	}
	
}
