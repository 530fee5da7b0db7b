/*
 * Offers a dropdown of four message-type radio buttons (all, bind, apply, system) and reports the
 * pick as a type key plus a display label. The content view and buttons are inflated once in the
 * constructor, so the checked state carries over between shows. setTypeChecked can preselect a
 * button, showPopMenu anchors the window below a given view, and onClick notifies the single
 * OnChooseMsgClick listener before dismissing.
 */
package com.talriza.app.anquanzhuo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.talriza.app.anquanzhuo.R;

public class PopChooseMsgType implements View.OnClickListener {
	/**
	 * These keys are passed to the listener as value and are accepted by setTypeChecked alongside
	 * the localized labels.
	 */
	public final static String type_all = "type_all";
	public final static String type_bind = "type_bind";
	public final static String type_apply = "type_apply";
	public final static String type_system = "type_system";

	PopupWindow mpopupWindow;
	private OnChooseMsgClick onChooseMsgClick = null;// 点击回调
	Context context;
	View view;
	RadioButton rbt_all, rbt_bind, rbt_apply, rbt_system;

	public PopChooseMsgType(Context context) {
		this.context = context;
		view = View.inflate(context.getApplicationContext(),
				R.layout.pop_choose_msgtype, null);
		rbt_all = (RadioButton) view.findViewById(R.id.rbt_all);
		rbt_bind = (RadioButton) view.findViewById(R.id.rbt_bind);
		rbt_apply = (RadioButton) view.findViewById(R.id.rbt_apply);
		rbt_system = (RadioButton) view.findViewById(R.id.rbt_system);
		rbt_all.setOnClickListener(this);
		rbt_bind.setOnClickListener(this);
		rbt_apply.setOnClickListener(this);
		rbt_system.setOnClickListener(this);
		view.startAnimation(AnimationUtils.loadAnimation(
				context.getApplicationContext(), R.anim.fade_in));
	}

	/**
	 * Matches msgtype either exactly against a key or by containing a localized string, testing
	 * all, then bind, then system, so the first match wins. msgtype must be non-null, and input
	 * that matches none of the branches leaves the current check unchanged.
	 */
	public void setTypeChecked(String msgtype) {
		if (msgtype.equals(type_all)
				|| msgtype.contains(context.getString(R.string.wz_all1))) {
			rbt_all.setChecked(true);
		} else if (msgtype.equals(type_bind)
				|| msgtype.contains(context.getString(R.string.wz_band1))) {
			rbt_bind.setChecked(true);
		} else if (msgtype.equals(type_system)
				|| msgtype.contains(context.getString(R.string.wz_system))) {
			rbt_system.setChecked(true);
		}
	}

	/**
	 * 需要传入一个组件来确定 创建对象的时候传入context
	 * 
	 * @param sview_p
	 */
	public void showPopMenu(View sview_p) {

		// The window is built lazily on the first show and then reused; WRAP_CONTENT sizes it to
		// the radio group rather than to the screen.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(context);
			mpopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置点击窗口外边窗口消失
			mpopupWindow.setBackgroundDrawable(
					context.getResources().getDrawable(R.color.touming));
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		mpopupWindow.showAsDropDown(sview_p);
		mpopupWindow.update();
	}

	@Override
	public void onClick(View v) {
		// Each branch passes the key together with a label read from resources; for example,
		// tapping rbt_bind sends type_bind and the msg_bind string.
		if (v == rbt_all) {
			if (onChooseMsgClick != null) {
                onChooseMsgClick.onClick(type_all, getString(R.string.allmsg));
            }
		} else if (v == rbt_bind) {
			if (onChooseMsgClick != null) {
                onChooseMsgClick.onClick(type_bind, getString(R.string.msg_bind));
            }
		} else if (v == rbt_apply) {
			if (onChooseMsgClick != null) {
                onChooseMsgClick
						.onClick(type_apply, getString(R.string.msg_apply));
            }
		} else if (v == rbt_system) {
			if (onChooseMsgClick != null) {
                onChooseMsgClick
						.onClick(type_system, getString(R.string.msg_sys));
            }
		}
		// Runs for any click, so the dropdown closes even when no listener is set.
		ondismiss();

	}

	public interface OnChooseMsgClick {
		void onClick(String value,String text);
	}

	protected void ondismiss() {
		if (mpopupWindow != null)
			mpopupWindow.dismiss();
	}

	private String getString(int resId) {
		return context.getResources().getString(resId);
	}

	public OnChooseMsgClick getOnChooseMsgClick() {
		return onChooseMsgClick;
	}

	public void setOnChooseMsgClick(OnChooseMsgClick onChooseMsgClick) {
		this.onChooseMsgClick = onChooseMsgClick;
	}

}
