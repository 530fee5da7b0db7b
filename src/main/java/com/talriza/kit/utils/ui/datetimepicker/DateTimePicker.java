/*
 * Shows a dialog with three wheels for a day, an hour and a minute, and turns the picked indexes
 * into a "year-date hh:mm:00" string. Before the dialog appears, show() rebuilds the day list and,
 * when both hour bounds are set, the hour range. It counts the minDate offset in hours through
 * initDelayHour or in days through init. buildDays labels each day entry relative to the current
 * date and records the day numbers and month that getDateTime needs to turn a label back into
 * numbers. onChanged keeps the picked indexes in fields, narrows the hour wheel for the first day
 * and reports each change to the listener; the confirm button reports the final string and
 * dismisses.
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

/**
 * Offsets, hour bounds and modes must be set before show(), since only show() builds the wheel
 * contents from them.
 */
public class DateTimePicker extends BaseDialog implements OnWheelChangedListener {
    /**
     * RANGE starts the extra-day loop at the first entry's offset, so maxDate acts as an end
     * offset; LENGTH starts it at zero, so maxDate more days follow the first entry.
     */
    public enum TIME_MODE {
        RANGE, LENGTH
    }

    /**
     * Read by show() to decide whether minDate counts hours (DELAY_HOUR, through initDelayHour) or
     * days (DELAY_DAY, through init).
     */
    public enum DELAY_MODE {
        DELAY_HOUR, DELAY_DAY
    }

    /**
     * buildDays puts these labels in place of a formatted date for the current day and the next
     * two days of the same month, and getDateTime matches them back.
     */
    public static final String TEDAY = "今天";
    public static final String NEXTDAY = "明天";
    public static final String NNEXTDAY = "后天";
    /**
     * Defaults are LENGTH mode with minDate counted in hours.
     */
    private TIME_MODE mode = TIME_MODE.LENGTH;
    private DELAY_MODE delay = DELAY_MODE.DELAY_HOUR;
    /**
     * Lets the anonymous click listener pass the dialog itself to the callback.
     */
    DateTimePicker self = this;
    private DateTimePickerListener listener = null;

    /**
     * Offset of the first day entry from now, in hours or days depending on delay, plus the bound
     * of the loop that adds later days; a negative value in either skips that loop.
     */
    private int maxDate = 0;
    private int minDate = 0;
    /**
     * Inclusive hour-wheel bounds; zero or less in either leaves the hour adapter as it is.
     */
    private int startHour = 0;
    private int endHour = 0;
	/**
	 * onDateTimeSure fires from the confirm button and onDateTimeChanged after every wheel move;
	 * both receive the getDateTime string.
	 */
	public interface DateTimePickerListener {
		void onDateTimeSure(DateTimePicker picker, String dateTime);

        void onDateTimeChanged(DateTimePicker picker, String dateTime);
        
	}
    /**
     * Defaults until show() rebuilds them: a single today entry, hours 1 to 24 and minutes 0 to
     * 59.
     */
    ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<String>(new String[]{TEDAY});
    NumericWheelAdapter hourAdapter = new NumericWheelAdapter(1, 24);
    NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59);

    /**
     * Adapter indexes, not values; only onChanged updates them and getDateTime reads them.
     */
    int day = 0, hour = 0, min = 0 ;
    /**
     * delayHour is the hour of day after adding minDate hours to now, and stays 0 unless
     * initDelayHour runs.
     */
    int nowDay = 1, delayHour = 0 ;
    /**
     * buildDays fills these when it emits a label, so getDateTime can turn the label back into
     * month and day numbers.
     */
    int month = 1, teDay = 1, nextDay = 1 ,nnextDay = 1;

	Button btnSure;
	Button btnCancel;

	TextView tvTitle;
    WheelView wvDay;
    WheelView wvHour;
    WheelView wvMinute;
    private RelativeLayout rl_top_dialog;
    private RelativeLayout rl_bottom_dialog;
	public DateTimePicker(Context context) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_datetimepicker, null);
			
		initView(view);
		btnSure = (Button) view.findViewById(R.id.btnSure);
		btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View arg0) {
                if (listener != null) {
                    String data = getDateTime();
                    listener.onDateTimeSure(self, data);
                }
				dialog.dismiss();
			}
		});
		btnCancel = (Button) view.findViewById(R.id.btnCancel);
        rl_top_dialog = (RelativeLayout) view.findViewById(R.id.rl_top_dialog);
        // Tapping the areas above or below the wheels closes the dialog without calling the
        // listener.
        rl_top_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rl_bottom_dialog = (RelativeLayout) view.findViewById(R.id.rl_bottom_dialog);
        rl_bottom_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
		tvTitle = (TextView) view.findViewById(R.id.title);
        wvDay = (WheelView) view.findViewById(R.id.day);
        wvHour = (WheelView) view.findViewById(R.id.hour);
        wvMinute = (WheelView) view.findViewById(R.id.minutes);
        wvDay.addChangingListener(this);
        wvHour.addChangingListener(this);
        wvMinute.addChangingListener(this);

        wvDay.setAdapter(dayAdapter);
        wvDay.setCyclic(false);
        wvDay.setCurrentItem(0);
        wvHour.setAdapter(hourAdapter);
		wvHour.setCyclic(false);
        wvHour.setLabel("时");
		wvHour.setCurrentItem(0);
        wvMinute.setAdapter(minuteAdapter);
		wvMinute.setCyclic(false);
        wvMinute.setLabel("分");
		wvMinute.setCurrentItem(0);
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int dpi = dm.densityDpi;
        Out.w("width", "width=" + width);
        Out.w("dpi", "dpi=" + dpi);
        // Converts 14 density-independent pixels to pixels: at 480 dpi this is 14 * 3 = 42.
        int textSize = (int) (14 * (dpi / 160d));
        Out.i("textSize : " + textSize);
        wvDay.TEXT_SIZE = textSize;
        wvHour.TEXT_SIZE = textSize;
        wvMinute.TEXT_SIZE = textSize;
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
    public int getStartHour() {
        return startHour;
    }
    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }
    public int getEndHour() {
        return endHour;
    }
    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }
    /**
     * Reads the index directly from the wheel, not from the day field that getDateTime uses.
     */
    public int getDaySelect() {
        return wvDay.getCurrentItem();
    }
    public void setDaySelect(int daySelect) {
        this.wvDay.setCurrentItem(daySelect);
    }
    public int getHourSelect() {
        return wvHour.getCurrentItem();
    }
    /**
     * Takes an index into the hour adapter, not an hour value: with a range of 8 to 20, index 2
     * selects 10.
     */
    public void setHourSelect(int hourSelect) {
        this.wvHour.setCurrentItem(hourSelect);
    }
    public int getMinSelect() {
        return wvMinute.getCurrentItem();
    }
    public void setMinuteSelect(int minuteSelect) {
        this.wvMinute.setCurrentItem(minuteSelect);
    }
    public void setDayCyclic(boolean flag) {
        wvDay.setCyclic(flag);
    }
    public void setHourCyclic(boolean flag) {
        wvHour.setCyclic(flag);
    }
    public void setMinuteCyclic(boolean flag) {
        wvMinute.setCyclic(flag);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }
    /**
     * Builds the string from the stored indexes; an index beyond its adapter leaves that part as
     * 00. The year is the current one unless the day entry carries its own.
     */
    public String getDateTime() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String date = "00";
        if (this.day < dayAdapter.getItemsCount()) {
            date = dayAdapter.getItem(this.day);
            // A label becomes month-day with the day zero-padded and the month not, so day 7 of
            // month 3 reads 3-07.
            if (TEDAY.equals(date)) {
                if (teDay < 10) {
                    date = this.month + "-0" + teDay;
                } else {
                    date = this.month + "-" + teDay;

                }
            } else if (NEXTDAY.equals(date)) {
                if (nextDay < 10) {
                    date = this.month + "-0" + nextDay;
                } else {
                    date = this.month + "-" + nextDay;

                }
            } else if (NNEXTDAY.equals(date)) {
                if (nnextDay < 10) {
                    date = this.month + "-0" + nnextDay;
                } else {
                    date = this.month + "-" + nnextDay;
                }
            }
            // An entry in another year starts with its year; that year replaces the current one
            // and is cut off before the rest is converted.
            if (date.contains("年")) {
                int index = date.indexOf("年");
                String yearStr = date.substring(0, index);
                year = Integer.valueOf(yearStr);
                date = date.substring(index + 1, date.length());
            }
            // Turns a formatted MM月dd日 entry into MM-dd; results from labels contain none of these
            // characters and pass through unchanged.
            date = date.replace("月", "-").replace("日", "").replace("年", "-");
        }
        String hour = "00";
        if (this.hour < hourAdapter.getItemsCount()) {
            hour = hourAdapter.getItem(this.hour);
            // Pads single digits, so hour 9 gives 09 and index 0 of the minute adapter gives 00.
            if (hour.length() < 2) {
                hour = "0" + hour;
            }
        }
        String min = "00";
        if (this.min < minuteAdapter.getItemsCount()) {
            min = minuteAdapter.getItem(this.min);
            if (min.length() < 2) {
                min = "0" + min;
            }
        }
        String dt = year + "-" + date + " " + hour + ":" + min + ":00";
        Out.i("return value = " + dt);
        return dt;
    }
	public void setSureTitle(String title) {
		btnSure.setText(title);
	}

	public void setCancelTitle(String title) {
		btnCancel.setText(title);
	}

    /**
     * Builds the day list with minDate and maxDate as day offsets. The calendar is set to today
     * plus minDate days, rolling into the next month when the sum passes the month's end, and that
     * day becomes the first entry.
     */
    public void init() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        ArrayList<String> list = new ArrayList<String>();
        int nowDay = calendar.get(Calendar.DATE);
        calendar.set(Calendar.DATE, minDate + nowDay);
        buildDays(list, calendar.get(Calendar.DATE), calendar.getTimeInMillis());
        boolean flag = false;
        if (maxDate > -1 && minDate > -1) {
            flag = true;
        }
        // In RANGE mode only maxDate > minDate decides, whatever the signs.
        if (mode == TIME_MODE.RANGE) {
            if (maxDate > minDate) {
                flag = true;
            } else {
                flag = false;
            }
        }
        if (flag) {
            int day = calendar.get(Calendar.DATE);
            calendar.set(Calendar.DATE, day + 1);
            int minDay = 0;
            if (mode == TIME_MODE.RANGE) {
                minDay = minDate;
            }
            // With minDate 1 and maxDate 3, RANGE adds two days after tomorrow (i = 1, 2) and
            // LENGTH adds three (i = 0, 1, 2).
            for (int i = minDay; i < maxDate; i++) {
                day = calendar.get(Calendar.DATE);
                buildDays(list, day, calendar.getTimeInMillis());
                calendar.set(Calendar.DATE, day + 1);
            }
        }
        dayAdapter = new ArrayWheelAdapter<String>(list.toArray(new String[0]));
        wvDay.setAdapter(dayAdapter);
        // Without both bounds the hour wheel keeps its current adapter.
        if (startHour > 0 && endHour > 0) {
            hourAdapter = new NumericWheelAdapter(startHour, endHour);
            wvHour.setAdapter(hourAdapter);
        }
    }

    /**
     * Appends one entry for the day at milliseconds. nowDay must be that day's day of month,
     * because only it is compared with today's. The same month gives a label for offsets 0 to 2
     * and MM月dd日 otherwise, another month of this year gives MM月dd日, and another year adds the
     * year.
     */
    public void buildDays(ArrayList<String> list, int nowDay, long milliseconds) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int topDay = calendar.get(Calendar.DAY_OF_MONTH);
        int topMonth = calendar.get(Calendar.MONTH);
        int topYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(milliseconds);
        int listMonth = calendar.get(Calendar.MONTH);
        int listYeay = calendar.get(Calendar.YEAR);
        if (topYear == listYeay) {
            if (topMonth == listMonth) {

                if (topDay == nowDay) {
                    list.add(TEDAY);
                    // Kept for getDateTime; month is the current month here, since labels are only
                    // given within it.
                    teDay = nowDay;
                    month = calendar.get(Calendar.MONTH) + 1;
                } else if (topDay + 1 == nowDay) {
                    list.add(NEXTDAY);
                    nextDay = nowDay;
                    month = calendar.get(Calendar.MONTH) + 1;
                } else if (topDay + 2 == nowDay) {
                    list.add(NNEXTDAY);
                    nnextDay = nowDay;
                    month = calendar.get(Calendar.MONTH) + 1;
                } else {
                    list.add(MDateUtils.formatDate(milliseconds, "MM月dd日", 0));
                }
            } else {
                list.add(MDateUtils.formatDate(milliseconds, "MM月dd日", 0));
            }
        } else {
            list.add(MDateUtils.formatDate(milliseconds, "yyyy年MM月dd日", 0));
        }
    }

    /**
     * Day-based setup, the same as init.
     */
    public void initDelayDay() {
        init();
    }
    /**
     * Builds the lists with minDate counted in hours from now. At 22:00 with minDate 3 the
     * calendar rolls to 01:00 the next day, so delayHour is 1, nowDay is tomorrow's date and
     * firstDay is 25 / 24 = 1.
     */
    public void initDelayHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        ArrayList<String> list = new ArrayList<String>();
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.set(Calendar.HOUR_OF_DAY, minDate + nowHour);
        delayHour = calendar.get(Calendar.HOUR_OF_DAY);
        Out.d("delayHour:"+delayHour+",nowHour:"+nowHour+",minDate:"+minDate);
        nowDay = calendar.get(Calendar.DATE);
        int firstDay = (nowHour + minDate) / 24;// days from today to the first entry
        // Once the earliest allowed hour is past a set endHour, the list starts on the following day.
        if (endHour > 0 && delayHour > endHour) {
            calendar.set(Calendar.DATE, nowDay + 1);
            nowDay ++ ;
            firstDay ++ ;
        }
        Out.d("nowDay:"+nowDay);
        buildDays(list, nowDay, calendar.getTimeInMillis());
        // Unlike init, RANGE mode does not check maxDate against minDate here.
        boolean flag = false;
        if (maxDate > -1 && minDate > -1) {
            flag = true;
        }
        if (flag) {
            int day = calendar.get(Calendar.DATE);
            calendar.set(Calendar.DATE, day + 1);
            int minDay = 0;
            if (mode == TIME_MODE.RANGE) {
                // minDate counts hours here, so the loop starts at the first entry's day
                minDay = firstDay;
            }
            // maxDate is a day offset from today: with firstDay 1 and maxDate 3 in RANGE mode, two
            // more days follow the first entry.
            for (int i = minDay; i < maxDate; i++) {
                day = calendar.get(Calendar.DATE);
                buildDays(list, day, calendar.getTimeInMillis());
                calendar.set(Calendar.DATE, day + 1);
            }
        }
        dayAdapter = new ArrayWheelAdapter<String>(list.toArray(new String[0]));
        wvDay.setAdapter(dayAdapter);
        if (startHour > 0 && endHour > 0) {
            // The first hour offered is delayHour when it lies within the bounds: with bounds 8 to
            // 20, delayHour 15 gives 15 to 20 and 6 gives 8 to 20. After the shift to the next day
            // delayHour is past endHour, so the full range is used.
            if (delayHour <= endHour && delayHour >= startHour) {
                hourAdapter = new NumericWheelAdapter(delayHour, endHour);
                wvHour.setAdapter(hourAdapter);
            } else {
                hourAdapter = new NumericWheelAdapter(startHour, endHour);
                wvHour.setAdapter(hourAdapter);
            }
        }
    }
    /**
     * Stores the new index of whichever wheel moved, then reports the full string to the listener
     * on every change.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wvDay) {
            day = newValue;
            if (startHour <= 0 || endHour <= 0) {
                // without both bounds the hour wheel keeps its adapter, as in init
            } else if (day == 0) {
                // Only the first day entry is limited by delayHour, as in initDelayHour. If
                // initDelayHour has not run, delayHour is 0, below any positive startHour, so the
                // full range applies.
                if (delayHour <= endHour && delayHour >= startHour) {
                    hourAdapter = new NumericWheelAdapter(delayHour, endHour);
                    wvHour.setAdapter(hourAdapter);
                } else {
                    hourAdapter = new NumericWheelAdapter(startHour, endHour);
                    wvHour.setAdapter(hourAdapter);
                }
            }else {
                hourAdapter = new NumericWheelAdapter(startHour, endHour);
            }
            // Reassigns the hour adapter on every day change, including when no bounds are set.
            wvHour.setAdapter(hourAdapter);
        } else if (wheel == wvHour) {
            hour = newValue;
        } else if (wheel == wvMinute) {
            min = newValue;
        }
        if (listener != null) {
            String date = getDateTime();
            listener.onDateTimeChanged(self, date);
        }
    }
    public DateTimePicker.DateTimePickerListener getListener() {
        return listener;
    }
    /**
     * With no listener, changes and confirmation go unreported.
     */
    public void setListener(DateTimePicker.DateTimePickerListener listener) {
        this.listener = listener;
    }
    public TIME_MODE getMode() {
        return mode;
    }
    public void setMode(TIME_MODE mode) {
        this.mode = mode;
    }
    /**
     * Rebuilds the wheels on every call, so changed offsets or bounds take effect at the next
     * show.
     */
    @Override
    public void show() {
        if (delay == DELAY_MODE.DELAY_HOUR) {
            initDelayHour();
        } else if (delay == DELAY_MODE.DELAY_DAY) {
            initDelayDay();
        }
        Out.d("minDate : "+ minDate +" , maxDate : "+ maxDate+" , startHour : "+startHour+" , endHour : "+endHour);
        super.show();
    }

    public DELAY_MODE getDelay() {
        return delay;
    }

    public void setDelay(DELAY_MODE delay) {
        this.delay = delay;
    }
}
