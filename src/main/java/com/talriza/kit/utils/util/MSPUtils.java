/*
 * Reads and writes string values in one private preferences file named by SP_NAME.
 */
package com.talriza.kit.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences 工具：所有实例读写同一个文件
 */
public class MSPUtils {

    public static final String SP_NAME = "talriza_sp";

    private final SharedPreferences sp;

    public MSPUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有该键时返回 ""
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void setString(String key, String value) {
        // commit writes at once on the calling thread; its success flag is dropped.
        sp.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }

    public Map<String, ?> getAll() {
        // This includes every type stored in the file, not only strings.
        return sp.getAll();
    }
}
