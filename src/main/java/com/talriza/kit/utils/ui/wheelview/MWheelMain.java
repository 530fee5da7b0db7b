/*
 * WheelMainView that wraps a caller-supplied view instead of inflating its own layout.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.content.Context;
import android.view.View;

public class MWheelMain extends WheelMainView {
	View view = null;

	public MWheelMain(Context context, View view) {
		super(context);
		this.view = view;
	}

	@Override
	public View intiView(Context context) {
		return view;
	}

}
