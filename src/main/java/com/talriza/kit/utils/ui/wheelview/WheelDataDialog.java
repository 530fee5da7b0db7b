/*
 * Date and time picker dialog: it builds dialog_wheeldate, wraps its date container in an
 * MWheelMain limited to the current year through five years ahead, and keeps a Calendar holding
 * the value to show. setData optionally seeds that calendar from a string; each show variant sets
 * which wheels appear, rebuilds the picker from the calendar and opens the dialog. Confirming
 * passes the index and the picker's time text to the OnFinishListener and closes the dialog.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriza.kit.R;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.Out;

import java.util.Calendar;
import java.util.Date;

public class WheelDataDialog extends InputDialog {
	Calendar calendar;
	Context context;
	Dialog dialog;
	public TextView title;
	Button sure;
	Button cancel;
	LinearLayout liner;
	OnFinishListener ofl;
	MWheelMain wm;
	private boolean isShowTime = false;

	public WheelDataDialog(Context context, OnFinishListener ofl, int index) {
		super(context);
		this.setIndex(index);
		this.context = context;
		this.ofl = ofl;
		dialog = this.getDialog(context, R.layout.dialog_wheeldate);
		calendar = Calendar.getInstance();
		init();
	}

	private void init() {
		sure = (Button) dialog.findViewById(R.id.btn_sure);
		cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		liner = (LinearLayout) dialog.findViewById(R.id.date);
		title = (TextView) dialog.findViewById(R.id.title);
		final int year_now = Calendar.getInstance().get(Calendar.YEAR);

		wm = new MWheelMain(context, liner);
		// Years run from the current year to five years ahead, so earlier dates cannot be picked.
		wm.setSTART_YEAR(year_now);
		wm.setEND_YEAR(year_now + 5);

		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack();

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	public void setBtn_SureBackground(int resid) {
		sure.setBackgroundResource(resid);
	}

	public void setBtn_CancelBackground(int resid) {
		cancel.setBackgroundResource(resid);
	}

	public void setTb(String text) {
		title.setText(text);
	}

	public void setBtnBackground(int resid) {
		setBtn_SureBackground(resid);
		setBtn_CancelBackground(resid);
	}

	/**
	 * Patterns are tried from most to least precise; a string with hours and minutes but no
	 * seconds fails the first and matches the second. If all three yield null, the dialog is
	 * dismissed and the calendar keeps its previous value.
	 */
	public void setData(String date) {
		try {
			Date d = null;
			d = MDateUtils.string2Date(date, "yyyy-MM-dd HH:mm:ss");
			if (d == null) {
				d = MDateUtils.string2Date(date, "yyyy-MM-dd HH:mm");
				Out.i("d is nil, use no sec mode.");
			}
			if (d == null) {
				d = MDateUtils.string2Date(date, "yyyy-MM-dd");
				Out.i("d is nil, use no time mode.");
			}

			if (d != null) {
				calendar.setTime(d);
			} else {
				Out.i("d is nil,wana eat something.");
				this.dismiss();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void callBack() {
		String d = wm.getTime();
		ofl.Finish(getIndex(), d);
		dismiss();
	}

	/**
	 * Leaves the wheel's hour/minute and day settings as a previous call left them.
	 */
	public void show() {
		this.isShowTime = false;
		wm.initDateTimePicker(context, calendar);
		dialog.show();
	}

	public void showYM() {
		this.isShowTime = false;
		// Flags are set before initDateTimePicker so the picker is built with them; here hours,
		// minutes and day are hidden, leaving year and month.
		wm.setShowHM(isShowTime);
		wm.setShowDay(isShowTime);
		wm.initDateTimePicker(context, calendar);
		dialog.show();
	}

	public void showDateTime() {
		this.isShowTime = true;
		wm.setShowHM(isShowTime);
		wm.initDateTimePicker(context, calendar);
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowTime() {
		return isShowTime;
	}

	public void setShowTime(boolean isShowTime) {
		this.isShowTime = isShowTime;
	}

}
