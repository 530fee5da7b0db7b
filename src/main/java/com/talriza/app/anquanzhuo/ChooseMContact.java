/*
 * Dialog-style screen for editing one contact name and phone number. The int extra "tagKey" (1000,
 * 1001 or 1002) picks which contact pair of the passed userhuiyuan pre-fills the fields. sure()
 * validates the input and returns an MContact under "tagKey", using the same key as the result
 * code. Cancel, or a touch outside the panel, closes the screen without a result.
 */
package com.talriza.app.anquanzhuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talriza.app.anquanzhuo.adapter.myclass.MContact;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.kit.utils.util.MTextUtils;

public class ChooseMContact extends Activity {

	private LinearLayout layout;
	private EditText et_name, et_num;
	int key = 0;
	MContact cont = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pp_dialog);
		layout = (LinearLayout) findViewById(R.id.exit_layout);
		et_name = (EditText) findViewById(R.id.et_name);
		et_num = (EditText) findViewById(R.id.et_num);
		getContact();
		// This empty listener makes the panel clickable, so touches on it are consumed and do not
		// reach onTouchEvent, which would close the screen.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Only the first failing field gets an error: a blank name is caught before the phone number
	 * is checked.
	 */
	private boolean setContact() {
		boolean ok = false;
		if (MTextUtils.isAbsolutelyEmpty(et_name.getText().toString())) {
			et_name.setError(getString(R.string.wz_lianxiren));
		} else if (!MTextUtils.isPhone(et_num.getText().toString())) {
			et_num.setError(getString(R.string.wz_phone));
		} else {
			cont = new MContact(et_name.getText().toString(), et_num.getText()
					.toString());
			ok = true;
		}
		return ok;
	}

	private void getContact() {
		Intent intent = getIntent();
		key = intent.getIntExtra("tagKey", 0);
		userhuiyuan huiyuan = (userhuiyuan) intent
				.getSerializableExtra("tagKey_huiyuan");
		// Any other key leaves both fields empty.
		if (key == 1000) {
			et_name.setText(setNull(huiyuan.getLianxiren1()));
			et_num.setText(setNull(huiyuan.getDianhua1()));
		} else if (key == 1001) {
			et_name.setText(setNull(huiyuan.getLianxiren2()));
			et_num.setText(setNull(huiyuan.getDianhua2()));
		} else if (key == 1002) {
			et_name.setText(setNull(huiyuan.getLianxiren3()));
			et_num.setText(setNull(huiyuan.getDianhua3()));
		}
	}

	private String setNull(String text) {
		return text == null ? "" : text;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	public void cancel(View v) {
		finish();
	}

	public void sure(View v) {
		if (setContact()) {
			final Intent intent = new Intent();
			intent.putExtra("tagKey", cont);
			// The result code is the incoming key, so the caller can tell which contact slot was
			// edited.
			setResult(key, intent);
			finish();
		}
	}
}
