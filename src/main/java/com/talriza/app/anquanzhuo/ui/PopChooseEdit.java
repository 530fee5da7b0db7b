/*
 * Shows a full-screen bottom sheet with save, delete and cancel buttons and forwards the chosen
 * action to one registered onPopClickLisner. Each showPopMenu call inflates a fresh dialog_next_do
 * view and rebinds the button fields. The PopupWindow itself is built only once and then reused,
 * receiving the new view as its content. onClick compares the tapped view against those fields, so
 * it only recognises the buttons from the most recent showPopMenu. Every tap, including one on the
 * background, dismisses the popup.
 */
package com.talriza.app.anquanzhuo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talriza.app.anquanzhuo.R;

public class PopChooseEdit implements View.OnClickListener {

	View view;
	private onPopClickLisner onPopClickLisner = null;
	Context context;
	Button btn_save, btn_del, bt_cancel;
	PopupWindow mpopupWindow;

	public PopChooseEdit(Context context) {
		this.context = context;
	}

	/**
	 * viewt only supplies the window for showAtLocation; the sheet is pinned to the bottom with
	 * zero offsets, so its position does not depend on where viewt sits.
	 */
	public void showPopMenu(View viewt) {
		view = View.inflate(context.getApplicationContext(),
				R.layout.dialog_next_do, null);
		btn_save = (Button) view.findViewById(R.id.btn_save);
		btn_del = (Button) view.findViewById(R.id.btn_del);
		bt_cancel = (Button) view.findViewById(R.id.bt_cancle);
		btn_save.setOnClickListener(this);
		btn_del.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		view.setOnClickListener(this);
		view.startAnimation(AnimationUtils.loadAnimation(
				context.getApplicationContext(), R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				context.getApplicationContext(), R.anim.push_bottom_in));
		// Window size and flags are set on the first call only; later calls reuse them and just
		// swap in the newly inflated view.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(context);
			mpopupWindow.setWidth(LayoutParams.FILL_PARENT);
			mpopupWindow.setHeight(LayoutParams.FILL_PARENT);
			// 设置点击窗口外边窗口消失
			mpopupWindow.setBackgroundDrawable(
					context.getResources().getDrawable(R.color.touming));
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(viewt, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	@Override
	public void onClick(View v) {
		if (v == view) {
			// a tap on the background only closes the popup
		} else if (v == btn_save) {
			if (onPopClickLisner != null) {
                onPopClickLisner.OnSave(btn_save);
            }
		} else if (v == btn_del) {
			if (onPopClickLisner != null) {
                onPopClickLisner.OnDel(btn_del);
            }
		} else if (v == bt_cancel) {
			if (onPopClickLisner != null) {
                onPopClickLisner.OnCancel(bt_cancel);
            }
		}
		// Every branch reaches this check, so the listener callback runs before the popup closes,
		// and a missing listener still lets it close.
		if (mpopupWindow.isShowing()) {
			mpopupWindow.dismiss();
		}

	}

	public void removeOnPopClickLisner() {
		this.onPopClickLisner = null;
	}

	public void setOnPopClickLisner(onPopClickLisner onPopClickLisner) {
		this.onPopClickLisner = onPopClickLisner;
	}

	public static class PickType {
		public static final String TAG = "PickType";
		public static final int NONE = 0;
		public static final int SAVE = 1;
		public static final int DEL = 2;

	}

	public interface onPopClickLisner {
		public void OnSave(Button view);

		public void OnDel(Button view);

		public void OnCancel(Button view);

	}

}
