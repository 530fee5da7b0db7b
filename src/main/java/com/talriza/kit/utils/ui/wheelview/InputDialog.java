/*
 * Small holder around an Android Dialog that subclasses fill in and then show, dismiss and query
 * for child views, plus an index passed back through OnFinishListener to identify which input
 * finished.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talriza.kit.R;

public class InputDialog {
	public Dialog dialog;
	private int index;
	public Context context;

	public InputDialog(Context context) {
		this.context = context;
	}

	public void show() {
		if (dialog != null)
			dialog.show();
	}

	public void dismiss() {
		// Guarded so dismiss() is harmless before a dialog exists or after it was closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static Dialog getDialog(Context context, int layout, int style) {
		Dialog dialog = new Dialog(context, style);
		dialog.setContentView(layout);
		return dialog;
	}

	public static Dialog getDialog(Context context, int layout) {
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(layout);
		return dialog;
	}

	/**
	 * 获取dialog,拿dialog初始化用
	 * 
	 * @param layout
	 *            布局id
	 * @return
	 */
	public Dialog getDialog(int layout) {
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		// Unlike the static variants, this one lets back and outside taps close the dialog.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * 获取id控件组件
	 * 
	 * @param id
	 * @return
	 */
	public View getView(int id) {
		// Requires dialog to be assigned first.
		return dialog.findViewById(id);
	}

	public View load(int id) {
		return getView(id);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public static interface OnFinishListener {
		void Finish(int index, String info);
	}

}
