package com.talriza.kit.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * FragmentActivity基类。me和context在字段初始化时就是this，子类的字段初始化里也能用。
 */
public class BaseFragmentActivity extends FragmentActivity {
	public Activity me = this;
	public Context context = this;

	/** 设置布局，同setContentView */
	public void layout(int layoutResID) {
		setContentView(layoutResID);
	}

	/** 按id取控件，同findViewById */
	public View load(int id) {
		return findViewById(id);
	}

	/**
	 * 用f替换containerId容器里的Fragment。允许状态丢失提交，onSaveInstanceState之后调用也不抛异常。
	 */
	public void placeView(int containerId, BaseFragment f) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(containerId, f);
		ft.commitAllowingStateLoss();
	}
}
