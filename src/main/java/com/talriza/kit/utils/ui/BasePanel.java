package com.talriza.kit.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 控件面板：从Activity或一个布局View里按id取控件。
 * 控件在调用时才去查找，所以面板可以在setContentView之前创建。
 */
public class BasePanel {
	protected Activity act;
	/** 用View创建时的根布局；用Activity创建时为null */
	protected View root;

	public BasePanel(Activity act) {
		this.act = act;
	}

	/**
	 * act取自v的Context，只有v挂在Activity上时才不为null
	 */
	public BasePanel(View v) {
		this.root = v;
		Context c = v.getContext();
		if (c instanceof Activity) {
			this.act = (Activity) c;
		}
	}

	public View view(int id) {
		return root != null ? root.findViewById(id) : act.findViewById(id);
	}

	public TextView loadText(int id) {
		return (TextView) view(id);
	}

	public EditText loadEdit(int id) {
		return (EditText) view(id);
	}

	public Button loadButton(int id) {
		return (Button) view(id);
	}

	public ImageView loadImage(int id) {
		return (ImageView) view(id);
	}

	public ImageButton loadImageButton(int id) {
		return (ImageButton) view(id);
	}

	public RelativeLayout loadRelative(int id) {
		return (RelativeLayout) view(id);
	}

	public void text(TextView tv, String text) {
		tv.setText(text);
	}

	public void show(View v) {
		v.setVisibility(View.VISIBLE);
	}

	public void hide(View v) {
		v.setVisibility(View.GONE);
	}
}
