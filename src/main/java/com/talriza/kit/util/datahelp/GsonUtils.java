/*
 * One Gson instance is shared for all parsing. parseJsonList just delegates to parseJson, so both
 * accept any Type and return the result unchecked as T.
 */
package com.talriza.kit.util.datahelp;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 解析；解析失败时异常抛给调用方
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    /**
     * 解析为 type 指定的对象，例如 new TypeToken&lt;userhuiyuan&gt;(){}.getType()
     */
    public static <T> T parseJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * 解析为列表，例如 new TypeToken&lt;ArrayList&lt;userhuiyuan&gt;&gt;(){}.getType()
     */
    public static <T> T parseJsonList(String json, Type type) {
        return parseJson(json, type);
    }
}
