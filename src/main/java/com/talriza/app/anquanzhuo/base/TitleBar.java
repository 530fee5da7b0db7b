/*
 * Wraps a title bar layout, found by id inside an activity or view, and exposes setters for the
 * title, icons, right-hand text, background, progress spinner and message count. A
 * TitleonClickLisner, once set, receives clicks from both image buttons. Without one, the left
 * button finishes the activity and the right button does nothing. setLeftListener and
 * setRightListener replace these default click handlers entirely.
 */
package com.talriza.app.anquanzhuo.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.Out;

public class TitleBar extends BasePanel {
	public RelativeLayout rl_main ;
	public TextView tv_title,tv_right,tv_msg_count;
	public ImageButton imbtn_left,imbtn_right;
	public ProgressBar progressBar;
	
	public TitleBar(Activity act) {
		super(act);
		init();
	}
	
	public TitleBar(View v) {
		super(v);
		init();
	}

	/**
	 * Runs from both constructors; the layout must contain every id looked up here, since the
	 * listeners below are set without null checks.
	 */
	public void init() {
		rl_main = loadRelative(R.id.top);
		tv_right = loadText(R.id.tv_right);
		imbtn_left = loadImageButton(R.id.imbtn_left);
		imbtn_right = loadImageButton(R.id.imbtn_right);
		progressBar = (ProgressBar) view(R.id.progressBar);
		tv_title = loadText(R.id.tv_title);
		tv_msg_count = loadText(R.id.tv_msg_count);

		imbtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageButton imb = (ImageButton)v;
				// The listener receives the clicked button, so one handler can tell left from
				// right by comparing it with imbtn_left or imbtn_right.
				if (titleonClickLisner != null) {
					titleonClickLisner.OnClickListener(imb);
				} else {
					act.finish();
				}
			}
		});
		
		imbtn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageButton imb = (ImageButton)v;
				if (titleonClickLisner != null) {
					titleonClickLisner.OnClickListener(imb);
				}
			}
		});

	}
	public void setTitle(String title) {
		// A failure is caught and logged with whether tv_title is null and the text that was
		// passed.
		try {
			text(tv_title, title);
		} catch (Exception e) {
			Out.i("tv_title is null:"+(tv_title==null));
			Out.i("tv_title's text is :"+(title));
			e.printStackTrace();
		}
	}

	public void loading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void finishLoad() {
		progressBar.setVisibility(View.GONE);
	}
	
	public void setMsgCount(int count){
		CommMethod.setMsgCount(tv_msg_count, count);
	}

	public void setBackground(Drawable backgroundDrawable) {
		rl_main.setBackground(backgroundDrawable);
	}
	public void setBackgroundWithColor(int Color) {
		rl_main.setBackgroundColor(Color);
	}
	
	
	
	
	/**
	 * The int is passed to TextView.setText(int), so it must be a string resource id.
	 */
	public void setRightText(int save) {
		tv_right.setText(save);
		
	}

	public void setBackgroundWithId(int resId) {
		rl_main.setBackgroundResource(resId);
	}

	public void setLeftListener(View.OnClickListener l) {
		imbtn_left.setOnClickListener(l);
	}

	/**
	 * The same listener is set on both the right button and the right text.
	 */
	public void setRightListener(View.OnClickListener l) {
		imbtn_right.setOnClickListener(l);
		tv_right.setOnClickListener(l);
	}
	
	
	public void setLeftIcon(int resId) {
		imbtn_left.setImageResource(resId);
	}
	
	
	public void setRightIcon(int resId) {
		imbtn_right.setImageResource(resId);
	}
	
	public void hideLeft() {
		hide(true);
	}
	public void hideRight() {
		hide(false);
	}
	
	/**
	 * For the right side only the image button is hidden, while show(false) also shows tv_right.
	 */
	public void hide(boolean isLeft) {
		if(isLeft){
			hide(imbtn_left);
		}else{
			hide(imbtn_right);
		}
	}
	
	public void showLeft() {
		show(true);
	}
	public void showRight() {
		show(false);
	}
	
	public void show(boolean isLeft) {
		if(isLeft){
			show(imbtn_left);
		}else{
			show(tv_right);
			show(imbtn_right);
		}
	}
	
	TitleonClickLisner titleonClickLisner = null;
	
	public void removeTitleonClickLisner() {
		titleonClickLisner = null;
	}

	public void setTitleonClickLisner(TitleonClickLisner titleonClickLisner) {
		this.titleonClickLisner = titleonClickLisner;
	}

	public static interface TitleonClickLisner {
		public void OnClickListener(ImageButton v);
	}

}
