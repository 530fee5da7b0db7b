/*
 * Lets the user choose how to start binding a device: scanning a QR code opens
 * MipcaActivityCapture, and manual input opens SearchActivity. Both buttons share one click
 * handler.
 */
package com.talriza.app.anquanzhuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.qrscan.MipcaActivityCapture;

public class BindInputTypeActivity extends RootActivity implements View.OnClickListener {

	private Button btn_start_input, btn_start_scan;

	private static BindInputTypeActivity me;
	private TitleBar tb;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_type);
		me = this;
		tb = new TitleBar(me);
		tb.setTitle(app.getString(R.string.app_band));

		btn_start_scan = (Button) findViewById(R.id.btn_start_scan);
		btn_start_input = (Button) findViewById(R.id.btn_start_input);
		btn_start_scan.setOnClickListener(this);
		btn_start_input.setOnClickListener(this);
	}

	/**
	 * Returns the instance recorded by onCreate. When none is recorded, it builds one with new,
	 * and that instance's onCreate has not run.
	 */
	public static BindInputTypeActivity getSingle() {
		if (me == null) {
			me = new BindInputTypeActivity();
		}
		return me;
	}

	@Override
	public void onClick(View v) {
		if (v == btn_start_scan) {
			Intent intent = new Intent(BindInputTypeActivity.this, MipcaActivityCapture.class);
			startActivity(intent);
			// After starting the scanner, this chooser closes; the manual-input path leaves it on
			// the back stack.
			finish();
		} else if (v == btn_start_input) {
			Intent intent = new Intent(BindInputTypeActivity.this, SearchActivity.class);
			startActivity(intent);
		}
	}
}
