/*
 * Wraps a PopupWindow whose size follows its content. Each content view, passed in or inflated
 * from a layout, is measured without limits, and the popup's width and height are set to that
 * natural size before the view is installed. The show methods then place it, and dissmiss closes
 * and drops the window.
 */
package com.talriza.kit.utils.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.talriza.kit.utils.util.Out;

public class MPopup {
	private PopupWindow popup;// 弹窗
	private int width;// 弹窗宽度
	private int height;// 弹窗高度
	Context context;
	View v;

	/* Function:默认构造函数 */
	public MPopup(Context context) {
		this.context = context;
		init();
	}

	/* Function:默认构造函数 */
	public MPopup(View v) {
		this.context = v.getContext();
		this.v = v;
		init();
		setContentView(v);
	}

	public MPopup(Context context, int layoutId) {
		this.context = context;
		init();
		setContentView(layoutId);
	}

	/* Function:初始化窗体 */
	private void init() {
		popup = new PopupWindow(context);
		// Makes the window's default background fully transparent, so only the content view shows.
		popup.getBackground().setAlpha(0);// 设置背景透明度

	}

	/* Function: 设置外部是否可触碰 */
	public void setOutsideTouchable(boolean flag) {
		popup.setOutsideTouchable(flag);
	}

	public void setDissmissListener(PopupWindow.OnDismissListener onDismissListener) {
		popup.setOnDismissListener(onDismissListener);
	}

	public void setContentView(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = inflater.inflate(layoutId, null);
		setContentView(v);
	}

	/**
	 * Inflates a new view on each call, replacing the current content.
	 */
	public View getContentView(int layoutId) {
		setContentView(layoutId);
		return v;
	}

	public View getView() {
		return v;
	}

	/* Function:设置显示界面 */
	public void setContentView(View v) {
		this.v = v;
		// UNSPECIFIED specs let the view report the size it wants, which then becomes the popup
		// size.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// 加载宽度
		width = v.getMeasuredWidth();
		// 加载高度
		height = v.getMeasuredHeight();
		Out.d("setContentView:" + v + ",width:" + width + ",height:" + height);
		setWidth(width);
		setHeight(height);
		// 设置 Popup View
		popup.setContentView(v);
	}

	public int getWidth() {
		return width;
	}

	/* Function: 设置Popup窗体宽度 */
	public void setWidth(int width) {
		this.width = width;
		popup.setWidth(width);
	}

	/* Function: 获取窗体高度 */
	public int getHeight() {
		return height;
	}

	/* Function:设置窗体高度 */
	public void setHeight(int height) {
		this.height = height;
		popup.setHeight(height);
	}

	/* Function:显示于某View下 */
	public void showAsDropDown(View parent) {
		Out.d("showAsDropDown:" + parent);
		popup.showAsDropDown(parent);

	}

	public void showAsDropDown(View parent, int xoff, int yoff) {
		popup.showAsDropDown(parent, xoff, yoff);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);

	}

	/* Function:丢弃本窗体 */
	public void dissmiss() {
		if (popup != null) {
			popup.dismiss();
		}
		// After this the wrapper holds no window, so a repeat call does nothing. Other methods
		// need a new one from setPopup.
		popup = null;
	}

	public PopupWindow getPopup() {
		return popup;
	}

	public void setPopup(PopupWindow popup) {
		this.popup = popup;
	}
}
