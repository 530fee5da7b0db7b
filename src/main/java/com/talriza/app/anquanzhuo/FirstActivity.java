/*
 * Full-screen host that places a PagerFragment into the tabcontent frame when it is created. The
 * back key is consumed in onKeyDown, and onBackPressed does nothing, so back never closes this
 * activity.
 */
package com.talriza.app.anquanzhuo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.talriza.app.anquanzhuo.fragment.PagerFragment;

public class FirstActivity extends FragmentActivity implements
		View.OnClickListener  {
	private FrameLayout frame;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_first);
		frame=(FrameLayout) findViewById(R.id.tabcontent);
		placeView();
	}
	
	
	/**
	 * 页面切换
	 */

	public void placeView() {
		Fragment tag = getSupportFragmentManager().findFragmentByTag("0");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		Fragment fragment1 = new PagerFragment();
		// The fragment replaces the frame's content under tag "0" and is added to the back stack.
		// commitAllowingStateLoss avoids an exception if the state has already been saved.
		ft.replace(R.id.tabcontent, fragment1, "0");
		ft.setCustomAnimations(R.anim.new_dync_in_from_right, 0);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();

	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for the back key without calling super, so the key is swallowed; other keys
		// get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		
	}
	
	
}
