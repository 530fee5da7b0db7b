/*
 * Feeds a wheel view from a fixed Citys array. Each label comes from an entry's getString, the
 * count is the array length, and the maximum length is the value given at construction.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.content.Context;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.Citys;
import com.talriza.kit.utils.ui.wheelview.WheelAdapter;

public class CitysWheelAdapter implements WheelAdapter {
	// items
	private Citys items[];

	// length
	private int length;

	/**
	 * Passed by the one-argument constructor and returned unchanged by getMaximumLength.
	 */
	public static final int DEFAULT_LENGTH = -1;
	private Context context;

	public CitysWheelAdapter(Citys[] items) {
		this(items, DEFAULT_LENGTH);
	}

	public CitysWheelAdapter(Citys[] items, int length) {
		this.items = items;
		this.length = length;

	}

	/**
	 * Gives the Citys object for an index from 0 to length-1 and null otherwise; with five
	 * entries, index 5 gives null.
	 */
	public Citys getItemCitys(int index) {
		if (index >= 0 && index < items.length) {
			return items[index];
		}
		else {
			return null;
		}
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			Citys object = items[index];
			return object.getString();
		}
		return context.getString(R.string.wz_null);
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
