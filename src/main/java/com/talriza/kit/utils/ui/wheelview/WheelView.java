/*
 * Picks one item from an adapter by dragging or flinging. The selection is currentItem, and
 * scrollingOffset is how far the wheel sits off its resting position. Touch events go to a
 * GestureDetector: drags call doScroll directly, and flings and the final alignment run a Scroller
 * that computeScroll turns into doScroll steps. doScroll moves whole rows into currentItem through
 * setCurrentItem and keeps the remainder as offset; justify then animates that remainder to 0 or
 * to one full row. isScrolling brackets the scroll listener start and finish calls.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.talriza.kit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或甩动选项，松手后停在最近的一项，中间一项为当前项。
 * 布局没给背景时用wheel_bg，中间一行的底为wheel_val，标签画在当前项右边。
 * 换适配器不改当前项的下标；setCurrentItem和滚动只在下标变了时通知OnWheelChangedListener。
 */
public class WheelView extends View {
	/** 显示的行数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 松手后对齐的动画时长(ms) */
	private static final int JUSTIFY_DURATION = 300;
	/** 文字大小(px)，显示前由调用方设置 */
	public int TEXT_SIZE;

	/**
	 * When this is null, the wheel counts as empty: it draws no items and ignores touch.
	 */
	private WheelAdapter adapter = null;
	private int currentItem = 0;
	/**
	 * When set, indices wrap at both ends; when not set, scrolling stops at the first and last
	 * items.
	 */
	private boolean cyclic = false;
	private String label = null;

	/** 当前项偏离中间的距离(px)，向下为正 */
	private int scrollingOffset = 0;
	/**
	 * This is true from the first drag, fling or justify until finishScrolling, and it gates
	 * computeScroll.
	 */
	private boolean isScrolling = false;
	/**
	 * This marks that the scroller is running a fling, so computeScroll follows it with justify
	 * once it stops.
	 */
	private boolean flinging = false;
	/** 手指是否按在滚轮上 */
	private boolean touching = false;
	/**
	 * The scroller starts each run at Y 0, so this is reset to 0 before each run, and each frame
	 * passes only the change since the last frame.
	 */
	private int lastScrollY = 0;
	private Scroller scroller;
	private GestureDetector gestureDetector;

	private Paint itemPaint;
	private Paint valuePaint;
	private Drawable centerDrawable;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		// 16 sp converted to pixels; callers can overwrite it before the view is measured.
		TEXT_SIZE = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
		// A background set in XML is kept.
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.wheel_bg);
		}
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(0xFF888888);
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setColor(0xFF000000);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** adapter可为null（不显示任何项） */
	public void setAdapter(WheelAdapter adapter) {
		// currentItem is not reset here, so it can point past the new adapter's end until
		// setCurrentItem is called.
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围时：循环滚轮取模，否则不动。下标变了才通知监听。
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// For example, with 12 items, -1 becomes 11 and 13 becomes 1.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners run in the order they were added, and they run before the redraw. A
			// listener may call back into this view, as WheelMainView's day updater does.
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// For example, TEXT_SIZE 32 gives 57 px per row. The minimum of 1 keeps the divisions in
		// doScroll and justify from dividing by zero.
		return Math.max(1, TEXT_SIZE * 9 / 5);
	}

	/** 第index项的文字；非循环时超出范围为null */
	private String getItemText(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (cyclic) {
			// For example, with 12 items, index -2 wraps to 10.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	private float labelWidth() {
		// The extra TEXT_SIZE/4 is the gap between the value and the label.
		return label == null || label.length() == 0 ? 0 : valuePaint.measureText(label) + TEXT_SIZE / 4f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);
		float itemsWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				itemsWidth = Math.max(itemsWidth, valuePaint.measureText(text));
			}
		}
		// 标签在右边，左边留同样宽，当前项保持居中
		int width = (int) Math.ceil(itemsWidth + 2 * labelWidth() + TEXT_SIZE) + getPaddingLeft() + getPaddingRight();
		// Height is always five rows, whatever the item count.
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		itemPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);
		int h = getItemHeight();
		// centerY is the middle of the padded area, so the selected row lines up with the centre
		// drawable.
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		centerDrawable.setBounds(0, centerY - h / 2, getWidth(), centerY + h / 2);
		centerDrawable.draw(canvas);

		Paint.FontMetrics fm = valuePaint.getFontMetrics();
		// ascent is negative, so subtracting half of ascent plus descent centres the text on
		// centerY.
		float baseline = centerY - (fm.ascent + fm.descent) / 2;
		// This gives 3, so rows -3 to 3 are drawn: the five visible rows plus one on each side, so
		// a row sliding in during a scroll is already there.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text != null) {
				canvas.drawText(text, cx, baseline + i * h + scrollingOffset, i == 0 ? valuePaint : itemPaint);
			}
		}
		if (labelWidth() > 0) {
			String value = getItemText(currentItem);
			float valueWidth = value == null ? 0 : valuePaint.measureText(value);
			// The label is centred in its own width to the right of the selected value, so it
			// moves with the value's length.
			canvas.drawText(label, cx + valueWidth / 2 + labelWidth() / 2, baseline, valuePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// This is updated before the enabled check so computeScroll never sees an old finger-down
		// state.
		touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		// A fling is handled by the detector and ends in justify from computeScroll. A plain
		// release or a cancel is not consumed, so it aligns here.
		if (!gestureDetector.onTouchEvent(event)
				&& (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch during a fling or alignment stops the scroller. isScrolling stays true, so
			// the partial offset is kept and the finger carries on from it.
			if (isScrolling) {
				scroller.forceFinished(true);
				flinging = false;
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is positive when the finger moves up, so it is negated to match
			// scrollingOffset, which is positive downward.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			lastScrollY = 0;
			// The Y limits are set very wide so the scroller itself does not cut the fling short;
			// doScroll stops at the ends on a wheel that does not wrap.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x3FFFFFFF, 0x3FFFFFFF);
			flinging = true;
			invalidate();
			return true;
		}
	};

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		// The offset is cleared before the finished listeners run, so they see the wheel at rest.
		scrollingOffset = 0;
		invalidate();
		if (isScrolling) {
			isScrolling = false;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
		}
	}

	/** 移动delta像素；每移过一行换一次当前项，非循环时到头就停 */
	private void doScroll(int delta) {
		// For example, with row height 50, currentItem 3, offset 0 and delta 120, the offset
		// becomes 120, steps is 2, pos is 1, and 20 is left as offset.
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		scrollingOffset += delta;
		// Integer division rounds toward zero, so a partial row stays in the offset in either
		// direction.
		int steps = scrollingOffset / h;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else {
			if (pos < 0) {
				// At the top end of a wheel that does not wrap, only as many rows as exist above
				// are used. The rest of the offset is then cleared by the check below.
				steps = currentItem;
				pos = 0;
			} else if (pos >= count) {
				steps = currentItem - count + 1;
				pos = count - 1;
			}
		}
		scrollingOffset -= steps * h;
		// Pulling past the first or last item is undone at once, and any running fling is stopped.
		if (!cyclic && (pos == 0 && scrollingOffset > 0 || pos == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		setCurrentItem(pos);
		invalidate();
	}

	/** 松手或甩动停下后，滚到最近的一项 */
	private void justify() {
		flinging = false;
		int h = getItemHeight();
		int count = getItemsCount();
		int target = 0;
		// For example, with h 50 and offset 30, the target is 50 and dy is 20, so the wheel
		// finishes moving back one item. With offset 20, dy is -20 and it settles on the current
		// item. At an end that cannot move, it always settles on 0.
		if (scrollingOffset > h / 2 && (cyclic || currentItem > 0)) {
			target = h;
		} else if (scrollingOffset < -h / 2 && (cyclic || currentItem < count - 1)) {
			target = -h;
		}
		int dy = target - scrollingOffset;
		if (dy == 0) {
			finishScrolling();
			return;
		}
		startScrolling();
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, dy, JUSTIFY_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the finger is down with no scroller running, the drag itself controls the offset,
		// so nothing is done here.
		if (!isScrolling || touching && scroller.isFinished()) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Only the change since the last frame is passed on, because doScroll adds to
			// scrollingOffset.
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			invalidate();
		} else if (flinging) {
			justify();
		} else if (scrollingOffset != 0 && Math.abs(scrollingOffset) < getItemHeight()) {
			justify();
		} else {
			finishScrolling();
		}
	}
}
