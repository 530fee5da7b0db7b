/*
 * Stores the activity in the public context field before the base onCreate runs, so code in that
 * call can already use it.
 */
package com.talriza.app.anquanzhuo.base;

import android.content.Context;
import android.os.Bundle;

import com.talriza.kit.utils.ui.BaseFragmentActivity;

public class RootFragmentActivity extends BaseFragmentActivity {
	public Context context=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context=this;
		super.onCreate(savedInstanceState);
	}
}
