/*
 * Shows one month of dates in a grid, backed by CalendarAdapter and a header text, inside a
 * LinearLayout inflated from R.layout.calendar. The shown month is kept as offsets jumpMonth and
 * jumpYear from the date the view was created. Flings and the previous/next buttons change
 * jumpMonth. If an OnChangeMonth listener is set, the shifted date goes to it and the grid is not
 * redrawn; otherwise ChangeMonth rebuilds the adapter and header. Tapping a cell highlights only
 * that cell and reports its date to OnCalenderItemClickListener.
 */
package com.talriza.kit.utils.CalendarView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriza.kit.R;
import com.talriza.kit.utils.util.Out;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalenderLayout extends LinearLayout implements GestureDetector.OnGestureListener, View.OnClickListener {

	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private GridView gridView = null;
	private TextView topText = null;
	private int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)

	/**
	 * Base date for the month offsets, parsed from currentDate; ChangeMonthToToday resets it to
	 * that same creation-time date.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	private OnChangeMonth onChangeMonth = null;
	private OnCalenderItemClickListener onCalenderItemClickListener=null;
	
    private LinearLayout btn_next_month;
    private LinearLayout btn_prev_month;
   
    /**
     * Date of the last tapped cell as year-month-day, built from the adapter's shown year and
     * month plus the tapped day.
     */
    private String lidianTime;
	Context Mcontext=null;
	private List<CalendarData> datas=null;

	public CalenderLayout(Context context) {
		super(context);
		init(context);
	}

	public CalenderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("SimpleDateFormat")
	private void init(Context context) {
		this.Mcontext=context;
		if(Mcontext==null)
		Mcontext = getContext();
		Date date = new Date();
		// The unpadded pattern "yyyy-M-d" still splits on "-" into exactly three parts, each a
		// plain number for Integer.parseInt.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d",
				Locale.CHINA);
		currentDate = sdf.format(date); // 当期日期
		
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate
				.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		
		// Inflation must come before every findViewById below, or they return null.
		LayoutInflater.from(context).inflate(R.layout.calendar, this);
		// 添加手势动作
		gestureDetector = new GestureDetector(context, this);
		// 显示头部月份
		topText = (TextView) findViewById(R.id.tv_month);
		//切换上个月LinearLayout
		btn_prev_month = (LinearLayout) findViewById(R.id.btn_prev_month);
		btn_prev_month.setOnClickListener(this);
		//切换下个月LinearLayout
		btn_next_month = (LinearLayout) findViewById(R.id.btn_next_month);
		btn_next_month.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		// Listeners are attached before the first ChangeMonth, so the first month drawn is already
		// clickable and swipeable.
		intiGridView();
		/* 加入当前月事项 **************/
		ChangeMonth();
		/************* 加入当前月事项 **/
	}

	public String getDateMonth() {
		// Turns the header "Y年M月\t" into "Y-M-"; the trailing tab is dropped.
		return topText.getText().toString().trim().replace("年", "-")
				.replace("月", "-");
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int gvFlag = 0;
		// A horizontal travel of more than 120 pixels counts as a swipe: finger moving left gives
		// the next month, moving right the previous one; true is returned only when the month
		// changed.
		if (e1.getX() - e2.getX() > 120) {
			NextMonth();
			gvFlag++;

		} else if (e1.getX() - e2.getX() < -120) {
			LastMonth();
			gvFlag++;

		}
		return (gvFlag > 0);

	}

	public void NextMonth() {
		jumpMonth++;
		onLisner();
	}

	public void LastMonth() {
		jumpMonth--;
		onLisner();
	}

	private void onLisner() {
		if (onChangeMonth != null) {
			String safedate = year_c
					+ "-" + month_c + "-"
					+ day_c;
			Date d;
			// The pattern also parses the unpadded safedate, but the output is zero-padded.
			// Calendar.add clamps the day, so a base of the 31st plus one month into a 30-day
			// month gives the 30th.
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			try {
				d = format.parse(safedate);
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				c.add(Calendar.YEAR, jumpYear);
				c.add(Calendar.MONTH, jumpMonth);
				Date temp_date = c.getTime();
				System.out.println(format.format(temp_date));
				onChangeMonth.onChange(format.format(temp_date));
			} catch (ParseException e) {
				e.printStackTrace();
				// On a parse failure the listener still gets a call, with null as the date.
				onChangeMonth.onChange(null);
			}
		} else {
			ChangeMonth();
		}
	}

	private void ChangeMonth() {
			// The data-aware adapter constructor is used only for a non-null, non-empty list.
			if(datas != null && !datas.isEmpty()){
				calV = new CalendarAdapter(Mcontext, jumpMonth, jumpYear,
						year_c, month_c, day_c,datas);
			}else{
				calV = new CalendarAdapter(Mcontext, jumpMonth, jumpYear,
						year_c, month_c, day_c);
			}
			gridView.setAdapter(calV);
			// Must follow the new adapter, because the header reads calV's shown year and month.
			addTextToTopTextView(topText);
	   
	}
	
	public void ChangeMonth(List<CalendarData> datas) {
		this.datas=datas;
		ChangeMonth();
	}

	/**
	 * Bypasses OnChangeMonth and redraws directly. It always returns 1.
	 */
	public int ChangeMonthToToday() {
		int gvFlag = 0;
		jumpMonth = 0;
		jumpYear = 0;
		year_c = Integer.parseInt(currentDate
				.split("-")[0]);
		month_c = Integer.parseInt(currentDate
				.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		//传入系统当前时间
		ChangeMonth();
		gvFlag++;
		return gvFlag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	/**
	 * 添加头部年份 时间
	 * 
	 * @param view
	 */
	@SuppressLint("NewApi")
	public void addTextToTopTextView(TextView view) {
		// The header "Y年M月" plus a tab is the format getDateMonth converts back into "Y-M-".
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
		view.setTextColor(Color.WHITE);
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/**
	 * 点击每一个日期的处理方法
	 */

	private void intiGridView() {
		gridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// All cells are reset first, so only the tapped cell stays highlighted.
				setBackground(parent);
				view.setBackgroundResource(R.color.grapp);

				String scheduleDay = calV.getDateByClickItem(position); // 这一天的阳历
				String scheduleYear = calV.getShowYear();
				String scheduleMonth = calV.getShowMonth();

				lidianTime = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
				Out.d("lidianTime", lidianTime);
				if(onCalenderItemClickListener!=null){
					onCalenderItemClickListener.onItemClick(parent, view, position, id,lidianTime);
				}

			}

		});
	}


	/**
	 * Only the grid's current child views are reset.
	 */
	private void setBackground(ViewGroup showViews) {
		for (int i = 0; i < showViews.getChildCount(); i++) {

			View linr = showViews.getChildAt(i);
			linr.setBackgroundResource(R.drawable.bg_blue_selector);

		}
	}
	/**
	 * Both positions come from the current adapter, which exists once init has run.
	 */
	public int getStartPosition(){
		return calV.getStartPositon();
	}
	public int getEndPosition(){
		return calV.getEndPosition();
	}

	public List<CalendarData> getDatas() {
		return datas;
	}

	public void setDatas(List<CalendarData> datas) {
		this.datas = datas;
	}

	public OnChangeMonth getOnChangeMonth() {
		return onChangeMonth;
	}

	public void setOnChangeMonth(OnChangeMonth onChangeMonth) {
		this.onChangeMonth = onChangeMonth;
	}

	public GridView getGridView() {
		return gridView;
	}

	/**
	 * Only swaps the reference. The touch and click listeners stay on the inflated grid, while the
	 * next ChangeMonth sets the adapter on this one.
	 */
	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	public OnCalenderItemClickListener getOnCalenderItemClickListener() {
		return onCalenderItemClickListener;
	}

	public void setOnCalenderItemClickListener(
			OnCalenderItemClickListener onCalenderItemClickListener) {
		this.onCalenderItemClickListener = onCalenderItemClickListener;
	}

	public interface OnChangeMonth {
		public void onChange(String date);
	}
	 @Override

	    public void onClick(View v) {

	        // Matches by identity against the two inflated buttons; other views are ignored.
	        if (v == btn_next_month) {

	        	NextMonth();

	        } else if (v == btn_prev_month) {

	        	LastMonth();

	        }

	    }
	 /**
	  * Besides the usual AdapterView arguments, the listener receives the tapped date as the
	  * year-month-day string.
	  */
	 public interface OnCalenderItemClickListener{
			public abstract void onItemClick(AdapterView<?> parent, View view,
					int position, long id,String lidianTime);
	}

}
