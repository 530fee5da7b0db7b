/*
 * Formats and parses dates with SimpleDateFormat in the China locale, and turns millisecond text
 * into a Date. Each call builds its own formatter.
 */
package com.talriza.kit.utils.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具。服务器的日期是 "/Date(毫秒)/"，为北京时间（时区 8）。
 */
public class MDateUtils {

    /**
     * @param timeZone 相对 GMT 的小时数，例如 8 为北京时间；0 为本机时区
     */
    public static String formatDate(long milliseconds, String pattern, int timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        if (timeZone != 0) {
            // %+d always writes a sign: 8 becomes "GMT+8" and -5 becomes "GMT-5".
            sdf.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", timeZone)));
        }
        return sdf.format(new Date(milliseconds));
    }

    /**
     * 按本机时区格式化
     */
    public static String formatDate(long milliseconds, String pattern) {
        return formatDate(milliseconds, pattern, 0);
    }

    /**
     * 整个文本符合 pattern 时返回日期，否则返回 null
     */
    public static Date string2Date(String date, String pattern) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict parsing rejects values out of range, such as month 13 or February 30, where
        // lenient parsing would roll them over.
        sdf.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date d = sdf.parse(date.trim(), pos);
        // If parsing stops before the end of the text, the result is null. For example,
        // "2024-01-05abc" stops at index 10, not 13.
        return pos.getIndex() == date.trim().length() ? d : null;
    }

    /**
     * 按 "yyyy-MM-dd" 解析，也接受 "yyyy-M-d"
     */
    public static Date string2Date(String date) {
        return string2Date(date, "yyyy-MM-dd");
    }

    /**
     * 毫秒数的文本转为日期，不是数字时返回 null
     */
    public static Date getDateFromString(String milliseconds) {
        try {
            // A null argument or text that is not a number both end up in the catch and give null.
            return new Date(Long.parseLong(milliseconds.trim()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param field Calendar 的字段，例如 Calendar.YEAR
     */
    public static int getValueForDate(Date date, int field) {
        // Fields are read in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }

    /**
     * 今天，"yyyy-MM-dd"
     */
    public static String TimeForMatDay() {
        return formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }
}
