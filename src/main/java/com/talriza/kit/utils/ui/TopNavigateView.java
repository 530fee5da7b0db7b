/*
 * Builds a title bar from an inflated layout: a centre title and a left and a right button. When
 * the view comes from XML, attributes are read in two passes into pending fields. setSingleXML
 * resets the fields and then takes resource references, and setXMl overrides them with styleable
 * values. setAllView then pushes the fields into the views. In the layout editor preview every
 * constructor returns before inflating, so the view fields stay null. The context-only constructor
 * inflates but reads no attributes.
 */
package com.talriza.kit.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriza.kit.R;

public class TopNavigateView extends RelativeLayout {
	/**
	 * These are set only once the layout has been inflated; the setters below dereference them, so
	 * they need a constructor that ran outside edit mode.
	 */
	public TextView tv_top_title = null;
	public Button view_top_left = null;
	public Button view_top_right = null;

	/**
	 * Pending values gathered from XML and applied by setAllView; a background of 0 means "keep
	 * the layout's own background".
	 */
	private String title = "";
	private String textLeft = "";
	private String textRight = "";
	private int backgroundLeft = 0;
	private int backgroundRight = 0;

	/**
	 * This constructor inflates the layout without reading any attributes.
	 */
	public TopNavigateView(Context context) {
		super(context);
		if (this.isInEditMode())
			return;
		LayoutInflater.from(context).inflate(
				R.layout.baseui_top_navigateview,
				this);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		view_top_left = (Button) findViewById(R.id.btn_top_left);
		view_top_right = (Button) findViewById(R.id.btn_top_right);
	}

	public TopNavigateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (this.isInEditMode())
			return;
		else
			InitView(context, attrs);
	}

	public TopNavigateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (this.isInEditMode())
			return;
		else
			InitView(context, attrs);
	}

	/**
	 * The views must be looked up before the attributes are read, because setXMl sets the buttons'
	 * visibility directly rather than through a pending field.
	 */
	private void InitView(Context context, AttributeSet attrs) {

		LayoutInflater.from(context).inflate(
				R.layout.baseui_top_navigateview,
				this);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		view_top_left = (Button) findViewById(R.id.btn_top_left);
		view_top_right = (Button) findViewById(R.id.btn_top_right);
		getXMLtoView(context, attrs);
		setAllView();

	}

	/**
	 * The order decides precedence: setSingleXML overwrites every pending field (empty or 0 when
	 * absent), then setXMl overwrites only the attributes it finds, so its values win.
	 */
	protected void getXMLtoView(Context context, AttributeSet attrs) {
		setSingleXML(context, attrs);
		setXMl(context, attrs);
	}

	protected void setAllView() {
		setTitle(title);
		setLeftText(textLeft);
		setRightText(textRight);
		// A zero background is skipped, so the inflated layout's background stays in place.
		if (backgroundLeft != 0)
			view_top_left.setBackgroundResource(backgroundLeft);
		if (backgroundRight != 0)
			view_top_right.setBackgroundResource(backgroundRight);
	}

	protected void setXMl(Context context, AttributeSet attrs) {
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.TopNavigateView);
		int N = typeArray.getIndexCount();
		// Only attributes actually present in the XML are visited, so the ones that are absent
		// keep the values setSingleXML left.
		for (int i = 0; i < N; i++) {
			int attr = typeArray.getIndex(i);
			if (attr == R.styleable.TopNavigateView_leftVisable) {
				final int resouceId = typeArray.getInt(
						R.styleable.TopNavigateView_leftVisable, 0);
				// A value of exactly 1 shows the button; any other value, such as 0 or 2, removes
				// it with GONE.
				if (resouceId == 1) {
					view_top_left.setVisibility(View.VISIBLE);
				} else {
					view_top_left.setVisibility(View.GONE);
				}

			}else if (attr == R.styleable.TopNavigateView_rightVisable) {
				final int resouceId = typeArray.getInt(
						R.styleable.TopNavigateView_rightVisable, 0);
				if (resouceId == 1) {
					view_top_right.setVisibility(View.VISIBLE);
				} else {
					view_top_right.setVisibility(View.GONE);
				}

			} else if (attr == R.styleable.TopNavigateView_title) {
				final int resouceId = typeArray.getResourceId(
						R.styleable.TopNavigateView_title, 0);
				// A reference such as @string/x resolves through the resources; otherwise the raw
				// string is used, so title="Home" yields "Home".
				if (resouceId > 0) {
					title = typeArray.getResources().getText(resouceId)
							.toString();
				} else
					title = typeArray
							.getString(R.styleable.TopNavigateView_title);

			} else if (attr == R.styleable.TopNavigateView_textLeft) {
				final int resouceId = typeArray.getResourceId(
						R.styleable.TopNavigateView_textLeft, 0);
				if (resouceId > 0) {
					textLeft = typeArray.getResources().getText(resouceId)
							.toString();
				} else
					textLeft = typeArray
							.getString(R.styleable.TopNavigateView_textLeft);
			} else if (attr == R.styleable.TopNavigateView_textRight) {
				final int resouceId = typeArray.getResourceId(
						R.styleable.TopNavigateView_textRight, 0);
				if (resouceId > 0) {
					textRight = typeArray.getResources().getText(resouceId)
							.toString();
				} else
					textRight = typeArray
							.getString(R.styleable.TopNavigateView_textRight);

			} else if (attr == R.styleable.TopNavigateView_backgroundLeft) {
				final int resouceId = typeArray.getResourceId(
						R.styleable.TopNavigateView_backgroundLeft, 0);
				// A value that is not a reference resets the background to 0, which clears any ID
				// that setSingleXML stored earlier.
				if (resouceId > 0) {
					backgroundLeft = resouceId;
				} else
					backgroundLeft = 0;

			} else if (attr == R.styleable.TopNavigateView_backgroundRight) {
				final int resouceId = typeArray.getResourceId(
						R.styleable.TopNavigateView_backgroundRight, 0);
				if (resouceId > 0) {
					backgroundRight = resouceId;
				} else
					backgroundRight = 0;

			}

		}
		// The TypedArray must be recycled once reading is done and must not be used afterwards.
		typeArray.recycle();
	}

	protected void setSingleXML(Context context, AttributeSet attrs) {
		// Returns 0 when the attribute is missing or is not a resource reference, so a literal
		// string leaves the field empty here.
		final int titleId = attrs.getAttributeResourceValue(null, "title", 0);
		if (titleId > 0)
			title = context.getResources().getText(titleId).toString();
		else
			title = "";

		final int textLeftid = attrs.getAttributeResourceValue(null,
				"textLeft", 0);
		if (textLeftid > 0)
			textLeft = context.getResources().getText(textLeftid).toString();
		else
			textLeft = "";

		final int textRightId = attrs.getAttributeResourceValue(null,
				"textRight", 0);
		if (textRightId > 0)
			textRight = context.getResources().getText(textRightId).toString();
		else
			textRight = "";

		final int backgroundLeftid = attrs.getAttributeResourceValue(null,
				"backgroundLeft", 0);
		if (backgroundLeftid > 0)
			backgroundLeft = backgroundLeftid;
		else
			backgroundLeft = 0;

		final int backgroundRightid = attrs.getAttributeResourceValue(null,
				"backgroundRight", 0);
		if (backgroundRightid > 0)
			backgroundRight = backgroundRightid;
		else
			backgroundRight = 0;
	}

	/**
	 * One color is applied to the title and to both buttons alike.
	 */
	public void setTextColor(int color) {
		tv_top_title.setTextColor(color);
		view_top_left.setTextColor(color);
		view_top_right.setTextColor(color);
	}

	public void setTitle(String title) {
		tv_top_title.setText(title);
	}

	/**
	 * String arguments bind to the String overload; this one accepts other CharSequence types.
	 */
	public void setTitle(CharSequence title) {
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
}
