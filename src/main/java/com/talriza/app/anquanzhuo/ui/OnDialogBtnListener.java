/*
 * Callback pair for dialog sure and cancel taps, each receiving a DialogData.
 */
package com.talriza.app.anquanzhuo.ui;

public interface OnDialogBtnListener {
	public void OnSureClick(DialogData data);
	public void OnCancelClick(DialogData data);
}
