/*
 * GIF view that takes its movie from the android:src attribute in XML, decoding that raw resource
 * into the inherited mMovie when constructed.
 */
package com.talriza.kit.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Movie;
import android.util.AttributeSet;

import com.talriza.kit.R;
import com.talriza.kit.utils.media.CustomGifView;

import java.io.IOException;
import java.io.InputStream;

public class MGIFView  extends CustomGifView{

	public MGIFView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setXML(context,attrs);
	}
	public MGIFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setXML(context,attrs);
	}

	/* Function:设置XML属性 */
	private void setXML(Context context,AttributeSet attrs){
		TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.GIFView);
		int srcID = array.getResourceId(R.styleable.GIFView_android_src, 0);
		// 0 means the attribute was absent, so no movie is decoded.
		if(srcID>0){
			InputStream is = context.getResources().openRawResource(srcID);
			try {
				mMovie = Movie.decodeStream(is);
			} finally {
				// The stream is closed even if decoding throws, and close failures are ignored.
				try { is.close(); } catch (IOException e) { }
			}
		}
		array.recycle();
	}
}
