/*
 * Shows a run of consecutive integers on the wheel, where index 0 is minValue.
 */
package com.talriza.kit.utils.ui.wheelview;

/**
 * 数字滚轮适配器：minValue到maxValue（含两端），format不为null时用String.format格式化。
 */
public class NumericWheelAdapter implements WheelAdapter {
	protected int minValue;
	protected int maxValue;
	protected String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/** 超出范围返回null */
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			// For example, with format "%02d" and minValue 0, index 5 shows "05".
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included: 1 to 12 gives 12 items, and 0 to 59 gives 60.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// This counts the characters of the plain decimal form of the two ends only, minus sign
		// included, and does not apply format. For example, -5 to 10 gives 2.
		return Math.max(Integer.toString(minValue).length(), Integer.toString(maxValue).length());
	}
}
