package com.talriza.kit.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;

/**
 * 导航条
 * 
 */
@Deprecated
public class TopLayoutView extends RelativeLayout implements View.OnClickListener {
	public TextView tv_top_title = null;
	public Button view_top_left = null;
	public Button view_top_right = null;
	MyViewOnClick myViewOnClick = null;
	RightOnClick rightOnClick = null;
	LeftOnClick leftOnClick = null;
	MidOnClick midOnClick = null;
	/** Need to set left view image or right view image or display text. */
	TopView setTextView = null;

	public TopLayoutView(Context context) {
		super(context);
		InitView(context);
	}

	public TopLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	public TopLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context);

	}

	/**
	 * Inflates the layout into this view itself. If any of the three views is missing, it logs and
	 * returns before attaching listeners, so clicks are never dispatched.
	 */
	private void InitView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.baseui_toplayout, this);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		view_top_left = (Button) findViewById(R.id.img_top_left);
		view_top_right = (Button) findViewById(R.id.img_top_right);
		if (view_top_left == null || view_top_right == null
				|| tv_top_title == null) {
			Log.e("TopLayoutView ", "img_top is null!");
			return;
		}

		tv_top_title.setOnClickListener(this);
		view_top_left.setOnClickListener(this);
		view_top_right.setOnClickListener(this);

	}

	/**
	 * Seting TopView's Title.
	 * 
	 * @param title
	 *            Words that you wanted to show in TopView`s center.
	 */
	public void setTitle(String title) {
		tv_top_title.setText(title);

	}

	/**
	 * Set Top View left Words
	 * 
	 * @param text
	 *            for left Text words that want to be replace.
	 */
	public void setLeftText(String text) {
		view_top_left.setText(text);
	}

	public void setRightText(String text) {
		view_top_right.setText(text);
	}

	/**
	 * For each view, the combined MyViewOnClick is called first and then the single-purpose
	 * listener. Null listeners are skipped.
	 */
	@Override
	public void onClick(View v) {
		if (v == view_top_left) {
			if (myViewOnClick != null)
				myViewOnClick.onClickLeftImg(v);
			if (leftOnClick != null)
				leftOnClick.onClick(v);
		}
		if (v == view_top_right) {
			if (myViewOnClick != null)
				myViewOnClick.onClickRight(v);
			if (rightOnClick != null)
				rightOnClick.onClick(v);
		}
		if (v == tv_top_title) {
			if (myViewOnClick != null)
				myViewOnClick.onClickMidText(v);
			if (midOnClick != null)
				midOnClick.onClick(v);
		}
	}

	/**
	 * Update top view if you need to update Text and left ,right images. Call
	 * this method.
	 */
	public void refreshTopView() {
		// Does nothing until SetTopView has supplied a TopView.
		if (setTextView == null)
			return;
		setTextView.SetText(tv_top_title);
		setTextView.SetImg_left(view_top_left);
		setTextView.SetImg_Right(view_top_right);
	}

	/**
	 * Add Top View to MyOnlicl. Please call method "removeMyTextWatcher" when
	 * your Activity will be destory.
	 */
	public TopLayoutView addImgWatcher(MyViewOnClick toplayoutImgWatch) {
		this.myViewOnClick = toplayoutImgWatch;
		return this;
	}

	/**
	 * Remove Listener when your activity is destoy for avoid some error out.
	 * And you need to add Listener to TopViewd's MyOnClick.
	 */

	public void removeMyTextWatcher() {
		this.myViewOnClick = null;
	}

	/**
	 * Watcher in TopView's right and left View.
	 */
	public static interface MyViewOnClick {
		void onClickLeftImg(View v);

		void onClickRight(View v);

		void onClickMidText(View v);
	}

	public interface RightOnClick {
		void onClick(View v);
	}

	public interface MidOnClick {
		void onClick(View v);
	}

	public interface LeftOnClick {
		void onClick(View v);
	}

	/**
	 * Watcher and replace for TopVIew
	 */
	public TopLayoutView SetTopView(TopView setTextView) {
		this.setTextView = setTextView;
		refreshTopView();
		return this;
	}

	/**
	 * Watcher and replace for TopVIew.Need call whene your activity is destory.
	 */
	public void removeTopTextView() {
		this.setTextView = null;
	}

	/**
	 * Each setter replaces any earlier listener, and null turns that callback off.
	 */
	public void setRightOnClick(RightOnClick rightOnClick) {
		this.rightOnClick = rightOnClick;
	}

	public void setLeftOnClick(LeftOnClick leftOnClick) {
		this.leftOnClick = leftOnClick;
	}

	public void setMidOnClick(MidOnClick midOnClick) {
		this.midOnClick = midOnClick;
	}

	public interface TopView {
		void SetText(TextView tv_top_title);

		void SetImg_left(View view_top_left);

		void SetImg_Right(View view_top_right);
	}

}
