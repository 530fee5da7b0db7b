package com.talriza.kit.utils.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放GIF的View：子类把解码好的GIF放进mMovie，onDraw按时间画当前帧并不停重画。
 * Movie只能软件绘制，所以用软件层。
 */
public class CustomGifView extends View {
	protected Movie mMovie;

	public CustomGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public CustomGifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
					resolveSize(mMovie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mMovie == null) {
			return;
		}
		int duration = mMovie.duration();
		// 时长为0的GIF（单帧）一直画第一帧
		mMovie.setTime(duration > 0 ? (int) (SystemClock.uptimeMillis() % duration) : 0);
		mMovie.draw(canvas, 0, 0);
		invalidate();
	}
}
