package com.talriza.kit.utils.ui.wheelview;

/**
 * Wheel items adapter interface
 */
public interface WheelAdapter {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);

	/**
	 * Gets maximum item length. It is used to determine the wheel width. If
	 * empty string will be returned then no restrictions for item`s width will
	 * be applied.
	 * 
	 * @return the maximum length of item
	 */
	int getMaximumLength();
}
