/*
 * Logging and byte-printing helpers for the BLE code. Each log call ends in DIYLog, which checks
 * the shared isLog flag and then picks android.util.Log or System.out from a LogType code. The
 * wrappers differ only in where the tag comes from: the fixed TAG, a caller string, or a Context's
 * class name. The remaining methods render bytes as bits or as comma-separated hex for printing.
 */
package com.talriza.kit.utils.bluetooth.ble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

@SuppressLint("DefaultLocale")
public class O {

    /**
     * DIYLog reads this on every call; while it is false, all logging is dropped.
     */
    private static boolean isLog = true;
    /**
     * Tag used by the one-argument wrappers.
     */
    private static String TAG = "BTB";

    /**
     * The type codes that DIYLog takes; the wrapper methods pass these.
     */
    public static class LogType {
        public static final int D = 2;
        public static final int E = 3;
        public static final int I = 1;
        public static final int O = 6;
        public static final int V = 5;
        public static final int W = 4;
    }

    public static void i(String msg) {
        DIYLog(LogType.I, TAG, msg);
    }

    public static void d(String msg) {
        DIYLog(LogType.D, TAG, msg);
    }

    public static void e(String msg) {
        DIYLog(LogType.E, TAG, msg);
    }

    public static void w(String msg) {
        DIYLog(LogType.W, TAG, msg);
    }

    public static void v(String msg) {
        DIYLog(LogType.V, TAG, msg);
    }

    /**
     * The tag is ignored here, since System.out prints only the message.
     */
    public static void o(String msg) {
        DIYLog(LogType.O, TAG, msg);
    }

    // type is one of the LogType values; LogType.O prints to standard output
    public static void DIYLog(int type, String tag, String msg) {
        // A type code outside LogType reaches default and is dropped without output.
        if (isLog) {
            switch (type) {
                case LogType.I:
                    Log.i(tag, msg);
                    return;
                case LogType.D:
                    Log.d(tag, msg);
                    return;
                case LogType.E:
                    Log.e(tag, msg);
                    return;
                case LogType.W:
                    Log.w(tag, msg);
                    return;
                case LogType.V:
                    Log.v(tag, msg);
                    return;
                case LogType.O:
                    System.out.println(msg);
                    return;
                default:
                    return;
            }
        }
    }

    public static void i(String tag, String msg) {
        DIYLog(LogType.I, tag, msg);
    }

    public static void d(String tag, String msg) {
        DIYLog(LogType.D, tag, msg);
    }

    public static void e(String tag, String msg) {
        DIYLog(LogType.E, tag, msg);
    }

    public static void w(String tag, String msg) {
        DIYLog(LogType.W, tag, msg);
    }

    public static void v(String tag, String msg) {
        DIYLog(LogType.V, tag, msg);
    }

    /**
     * Takes the runtime class name of context and keeps everything from the last dot, dot
     * included: com.example.MainActivity gives .MainActivity, which the Context overloads use as
     * their tag.
     */
    public static String getClassName(Context context) {
        Class<? extends Context> cl = context.getClass();
        String nameString = cl.getName();
        int last = nameString.lastIndexOf(".");
        return nameString.substring(last);
    }

    public static void i(Context context, String msg) {
        DIYLog(LogType.I, getClassName(context), msg);
    }

    public static void d(Context context, String msg) {
        DIYLog(LogType.D, getClassName(context), msg);
    }

    public static void e(Context context, String msg) {
        DIYLog(LogType.E, getClassName(context), msg);
    }

    public static void w(Context context, String msg) {
        DIYLog(LogType.W, getClassName(context), msg);
    }

    /**
     * Stores the low bit from index 7 downwards while shifting right, so index 0 ends up holding
     * the most significant bit. For 5 (00000101) the result is {0,0,0,0,0,1,0,1}; for -1 every
     * entry is 1, because the sign-extending shift never touches the eight bits taken.
     */
    public static byte[] getBooleanArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 7; i >= 0; i--) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }

    /**
     * Same bit order as getBooleanArray, but as text: 5 gives "00000101" and -128 gives
     * "10000000". Masking each shifted value with 1 keeps the sign extension out.
     */
    public static String byteToBit(byte b) {
        return "" + ((int) ((byte) ((b >> 7) & 1))) + ((int) ((byte) ((b >> 6) & 1))) + ((int) ((byte) ((b >> 5) & 1))) + ((int) ((byte) ((b >> 4) & 1))) + ((int) ((byte) ((b >> 3) & 1))) + ((int) ((byte) ((b >> 2) & 1))) + ((int) ((byte) ((b >> 1) & 1))) + ((int) ((byte) ((b >> 0) & 1)));
    }

    public static void v(Context context, String msg) {
        DIYLog(LogType.V, getClassName(context), msg);
    }

    /**
     * Masking with 255 makes negative bytes print unsigned, upper-cased and without zero padding,
     * so {-1, 10} prints "0xFF,0xA". The trailing comma is cut off, and an empty array prints the
     * no-elements message instead.
     */
    public static void outByteArgs(byte[] hexDate) {
        StringBuffer sb = new StringBuffer();
        for (byte b : hexDate) {
            int num = b & 255;
            String hex = "" + Integer.toHexString(num);
            sb.append("" + ("0x" + hex.toUpperCase()) + ",");
        }
        String data = sb.toString();
        if (data.length() > 1) {
            String trimmed = data.substring(0, data.length() - 1);
            System.out.println("" + trimmed);
            return;
        }
        System.out.println("The byte[] is no elements!");
    }

    /**
     * toHexString receives the signed byte widened to int, so -1 becomes "ffffffff" while 10
     * becomes "a", with no prefix and in lower case. Returns the printed text, or "" for an empty
     * array.
     */
    public static String outHexByteArgs(byte[] hexDate) {
        System.out.println("The Hex String:");
        StringBuffer sb = new StringBuffer();
        for (byte b : hexDate) {
            sb.append("" + Integer.toHexString(b) + ",");
        }
        String data = sb.toString();
        if (data.length() > 1) {
            String trimmed = data.substring(0, data.length() - 1);
            System.out.println("" + trimmed);
            return trimmed;
        }
        System.out.println("The byte[] is no elements!");
        return "";
    }

    /**
     * Formats like outHexByteArgs over at most len leading bytes. The count is checked after each
     * append, so {1, 2, 3} with len 2 gives "1,2", and a len of 0 or less still emits the first
     * byte.
     */
    public static String outHexByteArgsByLen(byte[] hexDate, int len) {
        int tlen = 0;
        System.out.println("The Hex String:");
        StringBuffer sb = new StringBuffer();
        byte[] bytes = hexDate;
        for (byte b : bytes) {
            sb.append("" + Integer.toHexString(b) + ",");
            tlen++;
            if (tlen >= len) {
                break;
            }
        }
        String data = sb.toString();
        if (data.length() > 1) {
            String trimmed = data.substring(0, data.length() - 1);
            System.out.println("" + trimmed);
            return trimmed;
        }
        System.out.println("The byte[] is no elements!");
        return "";
    }
}
