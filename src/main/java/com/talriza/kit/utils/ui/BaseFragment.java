package com.talriza.kit.utils.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：子类在initViewLayoutId里给出布局，在initView里用findViewById取控件。
 * 子类自己重写onCreateView时，这里的布局和initView都不用。
 */
public class BaseFragment extends Fragment {
	/** 本Fragment，给要传Fragment的地方用（结果回到本Fragment的onActivityResult） */
	protected BaseFragment me = this;
	/** onCreateView填充的根布局 */
	protected View rootView;

	/** 布局id，0表示没有布局 */
	protected int initViewLayoutId() {
		return 0;
	}

	/** 根布局填充之后调用 */
	protected void initView() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutId = initViewLayoutId();
		if (layoutId == 0) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		rootView = inflater.inflate(layoutId, container, false);
		initView();
		return rootView;
	}

	/** 在根布局里找控件；onCreateView之前为null */
	public View findViewById(int id) {
		return rootView == null ? null : rootView.findViewById(id);
	}
}
