/*
 * Adapts an array to the wheel by showing each element's toString, which is called on every
 * element, so the elements are expected to be non-null.
 */
package com.talriza.kit.utils.ui.wheelview;

/**
 * 数组滚轮适配器，每项显示toString()
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	/** 超出范围返回null */
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (T item : items) {
			// An empty array leaves max at 0.
			max = Math.max(max, item.toString().length());
		}
		return max;
	}
}
