/*
 * Wraps a Date fixed at construction, taken either from the current time or from a string parsed
 * by MDateUtils.getDateFromString.
 */
package com.talriza.kit.utils.util;

import java.util.Date;

public class DateTime {
	Date date = null;
	String time = null;
	

	public DateTime() {
		 this.date = new Date();
	}

	public DateTime(String time) {
		this.date = MDateUtils.getDateFromString(time);
	}

	public String toString(String format) {
		String fomatTime = "";

		return fomatTime;
	}

	public String toString() {
		return toString("yyyy-MM-dd HH:mm:ss");
	}

	public static DateTime Parse(String time) {

		return null;
	}

}
