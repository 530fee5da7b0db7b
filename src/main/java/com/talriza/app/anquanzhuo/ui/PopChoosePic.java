/*
 * Shows a full-screen bottom sheet offering camera capture, gallery or cancel and forwards the
 * choice to one registered onPopClickLisner. Each showPopMenu call inflates dialog_take_photo anew
 * and rebinds rl_capture, rl_grally and bt_cancle. The PopupWindow is created on the first call
 * and reused afterwards with the new content. onClick identifies the tapped view by reference
 * against those fields and closes the popup after every tap, background taps included.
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
import android.widget.RelativeLayout;

import com.talriza.app.anquanzhuo.R;

/**
 * 菜单的原理和dialog的原理差不多
 * 
 */
public class PopChoosePic implements View.OnClickListener {

	View view;
	private onPopClickLisner onPopClickLisner = null;
	Context context;
	RelativeLayout rl_capture, rl_grally;
	Button bt_cancle;
	PopupWindow mpopupWindow;

	public PopChoosePic(Context context) {
		this.context = context;
	}

	/**
	 * 需要传入一个组件来确定
	 * 
	 * @param sview_p
	 */
	public void showPopMenu(View sview_p) {
		// A fresh view is inflated on every call, so fade_in on the whole view and push_bottom_in
		// on ll_popup play each time the menu opens.
		view = View.inflate(context.getApplicationContext(),
				R.layout.dialog_take_photo, null);
		rl_capture = (RelativeLayout) view.findViewById(R.id.rl_capture);
		rl_grally = (RelativeLayout) view.findViewById(R.id.rl_grally);
		bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
		rl_capture.setOnClickListener(this);
		rl_grally.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
		view.setOnClickListener(this);
		view.startAnimation(AnimationUtils.loadAnimation(
				context.getApplicationContext(), R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				context.getApplicationContext(), R.anim.push_bottom_in));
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
		// sview_p is only used to reach its window; Gravity.BOTTOM with zero offsets places the
		// sheet at the bottom of the screen.
		mpopupWindow.showAtLocation(sview_p, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	@Override
	public void onClick(View v) {
		if (v == view) {
			// a tap on the background only closes the popup
		} else if (v == rl_capture) {
			if (onPopClickLisner != null) {
                onPopClickLisner.OnCapture(rl_capture);
            }
		} else if (v == rl_grally) {
			if (onPopClickLisner != null) {
                onPopClickLisner.OnGrally(rl_grally);
            }
		} else if (v == bt_cancle) {
			if (onPopClickLisner != null) {
                onPopClickLisner.OnCancel(bt_cancle);
            }
		}
		// Every branch ends here, so the callback fires before the dismissal, and a missing
		// listener still closes the sheet.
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
		public static final int CAPTURE = 1;
		public static final int GRALLY = 2;
		public static final int CUT_IMAGE = 3;

	}

	/**
	 * Callbacks receive the tapped view itself: the two option rows as RelativeLayout and the
	 * cancel control as Button.
	 */
	public interface onPopClickLisner {
		public void OnCapture(RelativeLayout layout);

		public void OnGrally(RelativeLayout layout);

		public void OnCancel(Button button);

	}

}
