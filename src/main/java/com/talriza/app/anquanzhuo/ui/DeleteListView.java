/*
 * Adds swipe-to-delete to a ListView; the class acts as both the touch listener and the gesture
 * listener. onDown records the row under the finger. onFling shows a delete-button popup over that
 * row when the fling is more horizontal than vertical. onTouch passes each event to the
 * GestureDetector. While the popup is shown, the next touch sequence only dismisses it and is
 * consumed.
 */
package com.talriza.app.anquanzhuo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talriza.app.anquanzhuo.R;

/**
 * 可滑动删除的ListView：在一行上横向滑动，行的右边出现删除按钮，
 * 点按钮回调DelButtonClickListener.clickHappend(行号)；再点列表别处按钮消失。
 */
public class DeleteListView extends ListView implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector;
	private PopupWindow mPopupWindow;
	/**
	 * Measured once in the constructor and used to place the popup against the row's right edge.
	 */
	private int popupWindowWidth, popupWindowHeight;
	private DelButtonClickListener mListener;
	/** 滑动的行 */
	private int selectedItem = INVALID_POSITION;
	/** 删除按钮显示时，点下去的这一次触摸只用来收起按钮 */
	private boolean isHiding = false;

	public interface DelButtonClickListener {
		public void clickHappend(int position);
	}

	public DeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
		setOnTouchListener(this);

		View view = LayoutInflater.from(context).inflate(R.layout.delete_button, null);
		Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// selectedItem still holds the row from the fling's onDown. Any later touch would
				// have taken the hiding path, which never reaches the detector, so onDown could
				// not have changed it.
				if (mListener != null && selectedItem != INVALID_POSITION) {
					mListener.clickHappend(selectedItem);
				}
			}
		});
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Measured unconstrained so the popup's natural size is known before it is ever shown.
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		popupWindowWidth = view.getMeasuredWidth();
		popupWindowHeight = view.getMeasuredHeight();
	}

	public void setDelButtonClickListener(DelButtonClickListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A down while the popup is showing starts a hiding sequence. Every event up to the
		// matching up or cancel returns true, so the list neither scrolls nor clicks and the
		// detector never sees those events.
		if (event.getAction() == MotionEvent.ACTION_DOWN && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			isHiding = true;
		}
		if (isHiding) {
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				isHiding = false;
			}
			return true;
		}
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL); // 滑出了删除按钮：列表不把这次当点击
		}
		// Returning false lets ListView's own handling run for every event that is not swallowed
		// for hiding.
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Gives INVALID_POSITION when the touch is not on a row, and onFling then ignores the
		// gesture.
		selectedItem = pointToPosition((int) e.getX(), (int) e.getY());
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 横向滑动才显示删除按钮
		if (selectedItem != INVALID_POSITION && Math.abs(velocityX) > Math.abs(velocityY)) {
			// Child views exist only for visible rows, so the adapter position is converted to a
			// child index. For example, row 12 with first visible row 10 is child 2; a row
			// scrolled out of view gives null.
			View item = getChildAt(selectedItem - getFirstVisiblePosition());
			if (item != null) {
				// x aligns the popup's right edge with the row's right edge. showAsDropDown
				// anchors below the row, so moving up by (row + popup)/2 centres the popup
				// vertically. For example, a row of 100 and a popup of 40 give -70, which leaves
				// 30 above and 30 below.
				mPopupWindow.showAsDropDown(item, item.getWidth() - popupWindowWidth,
						-(item.getHeight() + popupWindowHeight) / 2);
				// Returning true makes onTouch turn this event into a cancel.
				return true;
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
