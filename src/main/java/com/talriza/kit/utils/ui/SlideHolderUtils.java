/*
 * Slides a view up out of sight or down into place, and keeps a trigger view disabled until the
 * slide ends. Both public methods go through slide, which moves the target by its current height.
 * The target must therefore already be laid out: at height 0 it does not move and only takes its
 * end visibility when the timer ends.
 */
package com.talriza.kit.utils.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 把一个View向上滑出（收起）或向下滑入（展开）。动画期间trigger不可点，动画结束后恢复。
 */
public class SlideHolderUtils {
	/** 动画时长(ms)，调用方等2秒 */
	static final int DURATION = 500;

	/** target向上滑出，结束后GONE */
	public static void SlideHolderUp(final View target, final View trigger) {
		// The target moves from its own position to one full height above it, so it ends just
		// above where it was.
		slide(target, trigger, 0, -target.getHeight(), View.GONE);
	}

	/** target先VISIBLE，再从上面滑入 */
	public static void SlideHolderDown(final View target, final View trigger) {
		target.setVisibility(View.VISIBLE);
		slide(target, trigger, -target.getHeight(), 0, View.VISIBLE);
	}

	private static void slide(final View target, final View trigger, int fromY, int toY, final int endVisibility) {
		TranslateAnimation anim = new TranslateAnimation(0, 0, fromY, toY);
		anim.setDuration(DURATION);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				target.setVisibility(endVisibility);
				trigger.setEnabled(true);
			}
		});
		// Disabling the trigger before the animation starts means taps during the 500 ms cannot
		// start a second slide; onAnimationEnd turns it back on.
		trigger.setEnabled(false);
		target.startAnimation(anim);
	}
}
