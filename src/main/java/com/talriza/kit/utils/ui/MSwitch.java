/*
 * A two-text toggle over a LinearLayout. The checked side gets the tv_back_text background and the
 * other side gets bg_et_login_normal. It starts unchecked, and each click on the layout flips the
 * state, then notifies the listener.
 */
package com.talriza.kit.utils.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;

public class MSwitch {
	private LinearLayout switchLayout;
	TextView textLeft, textRight;
	private boolean isChecked = false;
	private OnMSwitchChangeClick onMSwitchChangeClick = null;

	public MSwitch(Context context, LinearLayout switchLayout, TextView fore,
			TextView back) {
		this.switchLayout = switchLayout;
		textLeft = fore;
		textRight = back;
		InitView(context);
	}

	public void setVisibility(int Vis) {
		switchLayout.setVisibility(Vis);

	}

	private void InitView(Context context) {
		UnCheck();
		switchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				change();

			}
		});
	}

	/**
	 * Check and UnCheck set the state without notifying the listener. Only clicks notify it.
	 */
	public void Check() {
		isChecked = true;
		textLeft.setBackgroundResource(R.drawable.tv_back_text);
		textRight.setBackgroundResource(R.drawable.bg_et_login_normal);
	}

	public void UnCheck() {
		isChecked = false;
		textRight.setBackgroundResource(R.drawable.tv_back_text);
		textLeft.setBackgroundResource(R.drawable.bg_et_login_normal);
	}

	private void change() {
		if (isChecked) {
			UnCheck();
		} else {
			Check();
		}
		// The listener runs after the flip, so isChecked already returns the new state.
		if (onMSwitchChangeClick != null) {
			onMSwitchChangeClick.OnClick(switchLayout, this);
		}
	}

	public void setOnMSwitchChangeClick(
			OnMSwitchChangeClick onMSwitchChangeClick) {
		this.onMSwitchChangeClick = onMSwitchChangeClick;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public interface OnMSwitchChangeClick {
		public void OnClick(View view, MSwitch me);
	}
}
