package com.talriza.kit.utils.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.talriza.kit.R;

/**
 * 退出确认框，以对话框样式的Activity显示（Alert.MAlertDilog启动）。
 * 确定：关闭本任务里的所有界面（API 16以下只关本框），即退出应用；取消或点框外：只关掉本框。
 */
public class MAlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baseui_malertdialog);
		// 点在框内不算点框外
		findViewById(R.id.exit_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		findViewById(R.id.exitBtn0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityCompat.finishAffinity(MAlertDialog.this);
			}
		});
		findViewById(R.id.exitBtn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
