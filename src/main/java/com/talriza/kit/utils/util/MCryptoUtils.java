/*
 * Computes the MD5 of a string's UTF-8 bytes as hexadecimal text, where md5 upper-cases md5Low's
 * result.
 */
package com.talriza.kit.utils.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class MCryptoUtils {

    /**
     * UTF-8 文本的 md5，32 位大写十六进制；null 按 "" 计算
     */
    public static String md5(String s) {
        return md5Low(s).toUpperCase();
    }

    /**
     * 同 md5，小写十六进制
     */
    public static String md5Low(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0 to 255 so it prints as exactly two digits;
                // for example, -1 prints as "ff", not a negative number.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers do not need to catch it.
            throw new IllegalStateException(e);
        }
    }
}
