/*
 * Wraps a search box layout through BasePanel, binding a keyword field, a clear icon and a loading
 * spinner and toggling their visibility.
 */
package com.talriza.app.anquanzhuo.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talriza.app.anquanzhuo.R;
import com.talriza.kit.utils.ui.BasePanel;

public class SearchEditText extends BasePanel {

	public EditText et_keywords;
	public ImageView imgbtn_clean;
	ProgressBar pd_loading;

	public SearchEditText(Activity act) {
		super(act);
		// Both constructors call init after super, so the views are bound from whatever root
		// BasePanel has set up.
		init();
	}

	public SearchEditText(View v) {
		super(v);
		init();
	}

	public void init() {
		imgbtn_clean = loadImage(R.id.imgbtn_clean);
		pd_loading = (ProgressBar) view(R.id.pd_loading);
		et_keywords = loadEdit(R.id.et_keywords);
	}

	public void Loading() {
		pd_loading.setVisibility(View.VISIBLE);
	}

	public void finishLoad() {
		pd_loading.setVisibility(View.GONE);
	}

	public void showClean() {
		imgbtn_clean.setVisibility(View.VISIBLE);
	}

	/**
	 * Clearing the text also hides the clear icon; showClean brings it back.
	 */
	public void clean() {
		et_keywords.setText("");
		imgbtn_clean.setVisibility(View.GONE);
	}
}
