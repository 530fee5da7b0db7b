/*
 * A base fragment that keeps the Activity it is attached to and stores "used" markers as
 * preference strings under caller-given keys.
 */
package com.talriza.app.anquanzhuo.base;

import android.app.Activity;
import android.content.Context;

import com.talriza.kit.utils.ui.BaseFragment;
import com.talriza.kit.utils.util.MSPUtils;
import com.talriza.kit.utils.util.MTextUtils;

/**
 * 首页Fragment的基类：所在的Activity，和RootActivity一样按key记在SP里的“已用过”标记
 */
public class RootFragment extends BaseFragment {
	/** 所在的Activity，onAttach时取得 */
	protected Activity ac;

	/**
	 * ac stays null until the fragment is attached.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ac = activity;
	}

	public void setUsed(Context context, String key) {
		// Any non-empty string marks a key as used; isUsed never compares the stored value itself.
		new MSPUtils(context).setString(key, "userd");
	}

	/** 只有存过非空的值才算用过 */
	public boolean isUsed(Context context, String key) {
		String isuser = new MSPUtils(context).getString(key);
		// Gives false both for a key that was never stored and for one stored as empty.
		return isuser != null && !MTextUtils.isEmpty(isuser);
	}
}
