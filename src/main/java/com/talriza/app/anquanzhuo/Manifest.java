/*
 * Holds the name of the JPush message permission as a constant.
 */
package com.talriza.app.anquanzhuo;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.talriza.app.anquanzhuo.permission.JPUSH_MESSAGE";
    }
}
