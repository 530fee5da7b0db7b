/*
 * Checks and converts text: emptiness, URL and URI encoding, list joining, and phone and email
 * format. Matching uses compiled regular expressions shared by all calls.
 */
package com.talriza.kit.utils.util;

import android.net.Uri;

import com.talriza.kit.KitConfig;
import com.talriza.kit.util.datahelp.MClass;

import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 文本工具
 */
public class MTextUtils {

    /**
     * A 1, then a digit from 3 to 9, then nine more digits: 11 in total.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * null、"" 和文本 "null"（由 ""+null 得来）都算空
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }

    public static boolean notEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * null 或去掉首尾空白后为空
     */
    public static boolean isAbsolutelyEmpty(String s) {
        // Unlike isEmpty, " " counts as empty here, but "null" does not.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 按 KitConfig 的 CHARSET_URL 做 URL 编码；null 或失败时返回 ""
     */
    public static String urlEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            // The configured value's toString is used as the charset name. A bad name ends in the
            // catch and gives "".
            return URLEncoder.encode(s, KitConfig.getInstance().getValue(KitConfig.CONFIG.CHARSET_URL).toString());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String uriEncode(String s) {
        return Uri.encode(s);
    }

    /**
     * @param allow 不编码的字符，例如 "/"
     */
    public static String uriEncode(String s, String allow) {
        return Uri.encode(s, allow);
    }

    /**
     * 每一项后加 ";"，例如 [a, b] 为 "a;b;"；null 为 ""
     */
    public static String ListToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                // A null element is written as "null;".
                sb.append(s).append(";");
            }
        }
        return sb.toString();
    }

    /**
     * 11 位手机号
     */
    public static boolean isPhone(String s) {
        // Surrounding spaces are trimmed before matching.
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static String superToString(Object obj) {
        return MClass.superToString(obj);
    }
}
