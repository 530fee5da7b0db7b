/*
 * Static logging helpers that send every call through one of two private out methods, which write
 * only when the ISLOG flag in the Talriza singleton's config is on. The TAG value picks the
 * target: i, d, w, v and e go to the matching android Log method, and o prints "tag,msg" to
 * standard output. Overloads without a tag pass an empty tag string.
 */
package com.talriza.kit.utils.util;

import android.util.Log;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;

import java.util.Iterator;
import java.util.Map;

/**
 * 输出打印工具类
 */
public class Out {

    public String deTag = "OUT";

    public static String StackPrint() {

        // Takes the current thread's stack from the map of all thread stacks; the last array
        // element is the outermost frame, so the returned class name is that of the frame at the
        // bottom of the stack, not the caller's.
        StackTraceElement[] stackElements = Thread.getAllStackTraces().get(Thread.currentThread());
        StackTraceElement stack = stackElements[stackElements.length - 1];

        String className = stack.getClassName();

        // Each frame is logged at verbose level under the "StackTrace" tag, so this output is also
        // gated by ISLOG.
        for(StackTraceElement s:stackElements){
            v("StackTrace",">>"+s.getClassName()+"."+s.getMethodName());
        }

        return className;
    }

    /**
     * 打印信息文本
     */
    public static void i(String text) {
        out(TAG.i, "", text);
    }

    public static void w(String text) {
        out(TAG.w, "", text);
    }

    public static void v(String text) {
        out(TAG.v, "", text);
    }

    public static void e(String text) {
        out(TAG.e, "", text);
    }

    public static void e(String tag, String msg, Throwable tr) {
        out(TAG.e, tag, msg, tr);
    }

    public static void o(String text) {
        out(TAG.o, "", text);
    }

    public static void d(String text) {
        out(TAG.d, "", text);
    }

    public static void d(String tag, String text) {
        out(TAG.d, tag, text);
    }


    /**
     * Logs a header line, then one debug line per entry, with the key as tag and the value as
     * message; the "" + concatenation turns a null key or value into the text "null".
     */
    public static void d(String tag, Map<String, String> map) {

        d(tag, "map values:");
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            d("" + key, "" + val);
        }
    }

    public static void i(String tag, String text) {
        out(TAG.i, tag, text);
    }

    public static void w(String tag, String text) {
        out(TAG.w, tag, text);
    }

    public static void v(String tag, String text) {
        out(TAG.v, tag, text);
    }

    public static void e(String tag, String text) {
        out(TAG.e, tag, text);
    }


    public static void o(String tag, String text) {
        out(TAG.o, tag, text);
    }

    /**
     * 根据不同类型打印相应信息
     */
    private static void out(TAG t, String tag, String msg) {

        // When the flag is off, nothing is written, including the standard output case.
        if (Talriza.getInstance().config.getConfig(KitConfig.CONFIG.ISLOG)) {

            switch (t) {
                case i:
                    Log.i(tag, msg);
                    break;
                case w:
                    Log.w(tag, msg);
                    break;
                case v:
                    Log.v(tag, msg);
                    break;
                case e:
                    Log.e(tag, msg);
                    break;
                case o:
                    System.out.println(tag + "," + msg);
                    break;
                case d:
                    Log.d(tag, msg);
                    break;
            }
        }
    }

    /**
     * 根据不同类型打印相应信息
     */
    private static void out(TAG t, String tag, String msg, Throwable tr) {

        if (Talriza.getInstance().config.getConfig(KitConfig.CONFIG.ISLOG)) {

            switch (t) {
                case i:
                    Log.i(tag, msg, tr);
                    break;
                case w:
                    Log.w(tag, msg, tr);
                    break;
                case v:
                    Log.v(tag, msg, tr);
                    break;
                case e:
                    Log.e(tag, msg, tr);
                    break;
                case o:
                    // The Throwable is passed to every Log level here but is not printed for o.
                    System.out.println(tag + "," + msg);
                    break;
                case d:
                    Log.d(tag, msg, tr);
                    break;
            }
        }

    }


    /**
     * 输出类型
     */
    public enum TAG {
        i, d, w, v, e, o
    }
}
