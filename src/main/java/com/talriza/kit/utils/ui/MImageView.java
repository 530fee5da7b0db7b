package com.talriza.kit.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * kit里图片控件的基类（AnimotionView继承它）
 */
public class MImageView extends ImageView {

	public MImageView(Context context) {
		super(context);
	}

	public MImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
