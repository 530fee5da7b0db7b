/*
 * Loading indicator that shows an AnimotionView from baseui_mprogressbar and switches the whole
 * layout's visibility along with the animation. start and stop drive the frame animation set by
 * setPBAnimotion. startRotateAnimotion applies an MPbStyle and runs a view animation loaded from a
 * resource, and stopRotateAnimotion cancels it. Every start or stop also shows or hides the layout
 * through setDisplay.
 */
package com.talriza.kit.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.talriza.kit.R;
import com.talriza.kit.utils.media.AnimotionView;

/**
 * 非阻塞式Layout控件
 */
public class MProgressBar extends RelativeLayout {
	
	private AnimotionView animotionView;//动画控件
	
	/* Function: 默认构造函数 */
	public MProgressBar(Context context) {
		super(context);
		InitView(context);
	}

	/* Function: 默认构造函数 */
	public MProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	/* Function: 默认构造函数 */
	public MProgressBar(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		InitView(context);
	}


	/* Function:初始化本控件 */
	private void InitView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.baseui_mprogressbar, this);
		animotionView = (AnimotionView) findViewById(R.id.pb_loading);
	}
	/* Function:设置ProgressBar */
	public MProgressBar setPBAnimotion(int animoId){
		animotionView.setPictureAnimotion(animoId);
		// Returns this so a call to start can follow, as MProgressDialog does.
		return this;
	}
	/* Function:按指定样式加载圆圈动画 */
	public void startRotateAnimotion(int i,MPbStyle sytle) {
		setDisplay(true);// 设置本视图显示
		Animation animation = AnimationUtils.loadAnimation(this.getContext(), i);
		setBackgroundResource(sytle.getBackgroundResource());
		animotionView.setImageResource(sytle.getImageResource());
		// Restores full opacity, which the stopRotateAnimotion overload with a background sets to
		// 0.
		animotionView.getDrawable().setAlpha(255);
		animotionView.startAnimation(animation);
	}
	/* Function:默认加载圆圈样式 */
	public void startRotateAnimotion(int i) {
		startRotateAnimotion(i, new MPbStyle(R.drawable.anim_bg_lgogcat,
				R.drawable.img_loading_bar));

	}

	/* Function:结束的动画重载 isVisiable是否显示*/
	public AnimotionView stopRotateAnimotion(boolean isVisiable) {

		// Needs startRotateAnimotion to have run, since it cancels the animation attached there.
		animotionView.getAnimation().cancel();
		setDisplay(isVisiable);
		return animotionView;
	}
	/* Function:结束的动画重载 isVisiable是否显示 Rid背景资源*/
	public AnimotionView stopRotateAnimotion(boolean isVisiable,int Rid) {
		
		animotionView.getAnimation().cancel();
			setBackgroundResource(Rid);
			animotionView.getDrawable().setAlpha(0);
			setDisplay(isVisiable);
			return animotionView;
	}


	/* Function:开始加载动画 */
	public void start(boolean isVisibility) {
		animotionView.start();
		setDisplay(isVisibility);
	}

	/* Function:结束加载动画 */
	public void stop(boolean isVisibility) {
		animotionView.stop();
		setDisplay(isVisibility);
	}

	/* Function:设置控件是否显示 */
	public void setDisplay(boolean isVisibility) {
		if (isVisibility) {
			super.setVisibility(VISIBLE);
		} else {
			// GONE also frees the layout space, unlike INVISIBLE.
			super.setVisibility(GONE);
		}
	}

}
