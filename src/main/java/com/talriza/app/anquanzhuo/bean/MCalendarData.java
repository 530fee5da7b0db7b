/*
 * Subclass of CalendarData that adds nothing and passes its String argument unchanged to the
 * superclass constructor.
 */
package com.talriza.app.anquanzhuo.bean;

import com.talriza.kit.utils.CalendarView.CalendarData;

/**
 * 自定义Calendar类
 */

public class MCalendarData extends CalendarData {

	
	
	public MCalendarData(String data) {
		super(data);

	}
}
