/*
 * Wraps a dialog for picking a single time of day: wv_starttime holds hours 0 to 23 and wv_endtime
 * holds minutes 0 to 59. setTime parses an "HH:mm" value into the wheels, and onChanged keeps
 * zero-padded hour and minute strings in step with the wheels. getTime and getShowTime join those
 * strings as "HH:mm". The checkbox only enables or disables the wheels and their container;
 * getTime does not read it.
 */
package com.talriza.app.anquanzhuo.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.adapter.MNumericWheelAdapter;
import com.talriza.kit.utils.ui.wheelview.InputDialog;
import com.talriza.kit.utils.ui.wheelview.OnWheelChangedListener;
import com.talriza.kit.utils.ui.wheelview.WheelView;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

public class DialogTimeDot implements OnWheelChangedListener {
	public Dialog dialog;
	public CheckBox chb_isclose = null;
	public Button btn_sure = null;
	public Button btn_cancel = null;
	LinearLayout date = null;
	Context context;
	private WheelView wv_starttime, wv_endtime;
	private String time="";
	/**
	 * These start empty, so getTime returns ":" until setTime runs or a wheel moves.
	 */
	private String str_starttime="";
	private String str_endtime="";

	public DialogTimeDot(Context context) {
		this.context = context;
		intiView();
	}

	@SuppressWarnings("deprecation")
	private void intiView() {
		dialog = InputDialog.getDialog(context, R.layout.baseui_choosetime_dian, R.style.MDialogStyle);
		int textSize = (int) context.getResources().getDimension(R.dimen.chooseCity_textsize);
		date = (LinearLayout) dialog.findViewById(R.id.date);
		btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
		btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		chb_isclose = (CheckBox) dialog.findViewById(R.id.chb_isclose);
		chb_isclose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					date.setEnabled(true);
					wv_starttime.setEnabled(true);
					wv_endtime.setEnabled(true);
					// Clears the cached value; the next getTime call overwrites it anyway.
					time="";
				}else {
					date.setEnabled(false);
					wv_starttime.setEnabled(false);
					wv_endtime.setEnabled(false);
				}
			}
		});
		wv_starttime = (WheelView) dialog.findViewById(R.id.hour);
		wv_starttime.setAdapter(new MNumericWheelAdapter(0, 23));
		wv_starttime.setCyclic(true);
		wv_starttime.addChangingListener(this);
		wv_starttime.TEXT_SIZE = textSize;
		wv_endtime = (WheelView) dialog.findViewById(R.id.minute);
		// The range 0 to 59 makes the wheel index equal the minute.
		wv_endtime.setAdapter(new MNumericWheelAdapter(0, 59));
		wv_endtime.setCyclic(true);
		wv_endtime.addChangingListener(this);
		wv_endtime.TEXT_SIZE = textSize;
	}

	public void showChooseTimed() {
		dialog.show();
	}

	
	public void setTime(String time){
		Out.d("DialogChooseTimer", "setTime="+time);
		// Empty input resets both wheels to index 0 and both strings to "00", giving "00:00".
		if(MTextUtils.isEmpty(time)){
			wv_starttime.setCurrentItem(0);
			str_starttime="00";
			wv_endtime.setCurrentItem(0);
			str_endtime="00";
		}else {
			// For example, "7:05" splits into "7" and "05", parses to 7 and 5, and is stored as
			// "07" and "05". Input without ":" throws ArrayIndexOutOfBoundsException, and
			// non-digit parts throw NumberFormatException.
			String[] sdtime=time.toString().split(":");
			int start=Integer.parseInt(sdtime[0]);
			int end=Integer.parseInt(sdtime[1]);
			Out.d("start", start+"");
			Out.d("end", end+"");
			
				wv_starttime.setCurrentItem(start);
			if(start>9){
				str_starttime=start+"";
			}else {
				str_starttime="0"+start+"";
			}
				wv_endtime.setCurrentItem(end);
			if(end>9){
				str_endtime=end+"";
			}else {
				str_endtime="0"+end+"";
			}
		}
	}
	
	public String getTime() {
		// For example, hour 7 and minute 5 give "07:05"; getShowTime builds the same string but
		// does not cache it.
		time=str_starttime+":"+str_endtime;
		return time;
	}
	public String getShowTime(){
		String showtime; 
		showtime=str_starttime+":"+str_endtime;
		return showtime;
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		Out.d("oldValue", oldValue+"");
		Out.d("newValue", newValue+"");
		if (wheel == wv_starttime) {
			// Padding matches setTime: newValue 9 gives "09" and 10 gives "10".
			if(newValue>9){
				str_starttime=newValue+"";
			}else {
				str_starttime="0"+newValue+"";
			}
			Out.d("str_starttime=", str_starttime);
		}else if(wheel == wv_endtime){
			if(newValue>9){
				str_endtime=newValue+"";
			}else {
				str_endtime="0"+newValue+"";
			}
			Out.d("str_endtime=", str_endtime);
		}
		
	}

}
