/*
 * Runs a one-time wipe of a directory's contents. The "first_load" flag in the private
 * "check_first" preferences defaults to true when it is absent, as after a fresh install or
 * cleared app data. clearCacheYN then deletes everything under the given directory and stores
 * false, so later calls do nothing. getInstance returns a new object each time; the only lasting
 * state is the preference flag.
 */
package com.talriza.app.aqz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

public class FileDelUtil {

    private static final String SHARED_POSITION = "check_first";
    private static final String FIRST_LOAD_SHARED_FLAG_KEY = "first_load";

    static FileDelUtil instance;

    public static FileDelUtil getInstance() {
        return new FileDelUtil();
    }

    public void clearCacheYN(Context context, File file) {
        if (checkFirstLoad(context)) {// 第一次登陆删除 要清除数据
            Log.e("resulttt", "第一次登陆==============================");
            deleteAllFiles(file);// 清除文件夹下的数据

            editSharedInfo(context, false);// 修改第一次登陆状态为false
        }
    }

    public void editSharedInfo(Context context, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SHARED_POSITION, Context.MODE_PRIVATE);// 私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
        editor.putBoolean(FIRST_LOAD_SHARED_FLAG_KEY, value);
        // commit writes synchronously, so the flag is stored before clearCacheYN returns.
        editor.commit();// 提交修改
    }

    boolean checkFirstLoad(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SHARED_POSITION, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(FIRST_LOAD_SHARED_FLAG_KEY, true);
    }

    /**
     * Depth-first: each directory's contents are removed before the directory itself, because
     * File.delete fails on a non-empty directory. The root passed in is kept; only what it
     * contains is deleted.
     */
    private void deleteAllFiles(File root) {
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        // For a plain file listFiles returns null, so this recursive call does
                        // nothing and the file is simply deleted.
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
    }
}
