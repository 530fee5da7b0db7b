/*
 * Formats wheel items as numbers padded to two characters, e.g. 5 becomes "05", and returns "00"
 * for an index outside the range.
 */
package com.talriza.app.anquanzhuo.adapter;

import com.talriza.kit.utils.ui.wheelview.NumericWheelAdapter;

public class MNumericWheelAdapter extends NumericWheelAdapter {
	public MNumericWheelAdapter(int minValue, int maxValue) {
		// A null format makes getItem use Integer.toString.
		super(minValue, maxValue, null);
	}
	
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			String result =  format != null ? String.format(format, value) : Integer.toString(value);
			if(result.length()<2){
				return "0"+result;
			}else{
				return result;
			}
			
		}
		return "00";
	}

}
