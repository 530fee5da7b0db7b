/*
 * Keeps the most recently created fragment and its activity in static fields, and clears them on
 * destroy only if this instance is still the one stored.
 */
package com.talriza.kit.utils.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;

public class BaseListFragment extends ListFragment {
	public static Activity mc;
	public static BaseListFragment me;
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		mc=getActivity();
		me=this;
	}
	@Override
	public void onDestroy() {
		if (me == this) {
			me = null;
			mc = null;
		}
		super.onDestroy();
	}
}
