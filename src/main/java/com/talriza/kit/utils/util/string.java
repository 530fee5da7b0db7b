/*
 * Holds a shared empty-string constant, read as string.Empty.
 */
package com.talriza.kit.utils.util;

public class string {
    public static final String Empty = "";
}
