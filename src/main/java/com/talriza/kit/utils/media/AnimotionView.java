/*
 * Wraps an image view around two kinds of animation: a frame animation loaded as the view's
 * background, and a tween animation that startRotateAnimotion runs on the view itself. start, stop
 * and click play, halt or toggle the frame animation. They act only after setPictureAnimotion(int)
 * has run; until then they just pass a note to Out.i. The static overload does the same for any
 * view and starts playback at once.
 */
package com.talriza.kit.utils.media;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talriza.kit.utils.ui.MImageView;
import com.talriza.kit.utils.util.Out;

public class AnimotionView extends MImageView {
    /**
     * Set only by the instance setPictureAnimotion and null until then, which is what start, stop
     * and click check.
     */
    private AnimationDrawable animDance;
    private Animation animation;

    public AnimotionView(Context context) {
        super(context);
    }

    public AnimotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     *@param     id 动画资源id
     * 给图片控件设置动画
     */
    public AnimotionView setPictureAnimotion(int id) {
        super.setBackgroundResource(id);
        // The resource must be an animation list or this cast throws ClassCastException; returning
        // this lets a call such as setPictureAnimotion(id).start() chain.
        animDance = (AnimationDrawable) getBackground();
        return this;
    }

    /**
     * @param id 给图片设置旋转动画
     */
    public void startRotateAnimotion(int id) {
        animation = AnimationUtils.loadAnimation(getContext(), id);
        super.startAnimation(animation);
    }

    /**
     * Touches no instance field, so start, stop and click on this class cannot reach it; the
     * caller keeps the returned drawable to stop it later.
     */
    public static AnimationDrawable setPictureAnimotion(View view, int id) {
        view.setBackgroundResource(id);
        AnimationDrawable animDance = (AnimationDrawable) view.getBackground();
        animDance.start();
        return animDance;
    }

    /*
     *     开始播放动画
     */
    public void start() {
        if (animDance != null) {
            animDance.start();
        } else {
            Out.i("AnimotionView start()", "未设置动画");
        }
    }

    /*
     * 停止播放动画
     */
    public void stop() {
        if (animDance != null) {
            animDance.stop();
        } else {
            Out.i("AnimotionView stop()", "未设置动画");
        }
    }

    /*
     * 点击切换动画的播放与停止
     */
    public void click() {
        if (animDance != null) {
            if (animDance.isRunning()) {
                animDance.stop();
            } else {
                animDance.start();
            }
        } else {
            Out.i("AnimotionView click()", "未设置动画");
        }
    }
}
