/*
 * WheelMainView whose wheel layout is inflated from include_timerchoose and attached to this view
 * itself.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.talriza.kit.R;

public class LinerWheelDate extends WheelMainView {

	Context context = null;

	public LinerWheelDate(Context context) {
		super(context);
		this.context = context;
	}

	public LinerWheelDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public View intiView(Context context) {
		// Passing this as root attaches the inflated layout here and returns this view.
		return LayoutInflater.from(context).inflate(R.layout.include_timerchoose, this);
	}

}
