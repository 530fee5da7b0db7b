/*
 * Gives path, existence, size and deletion helpers for files, and forwards bitmap saving and URL
 * names to the image and digest helpers.
 */
package com.talriza.kit.utils.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class MFileUtils {

    /**
     * file 可为 null
     */
    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    /**
     * 用一个 "/" 连接目录和文件名；目录为空时只返回文件名
     */
    public static String addPathName(String path, String name) {
        // The text "null" also counts as empty here, so it gives just the name.
        if (MTextUtils.isEmpty(path)) {
            return name;
        }
        // For example, "a" or "a/" joined with "b" both give "a/b".
        return path.endsWith("/") ? path + name : path + "/" + name;
    }

    /**
     * SD 卡根目录，末尾带 "/"
     */
    public static String getSDCardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /**
     * 目录是否存在；不存在且 mkdirs 为 true 时创建
     */
    public static boolean isPathExist(String path, boolean mkdirs) {
        File dir = new File(path);
        // This also returns true when the path exists as a plain file.
        if (dir.exists()) {
            return true;
        }
        return mkdirs && dir.mkdirs();
    }

    /**
     * url 对应的缓存文件名，与 FileLoader 的缓存键相同
     */
    public static String getMd5UrlName(String url) {
        return MCryptoUtils.md5(url);
    }

    public static void saveBitmap(File file, Bitmap bitmap) {
        MImageUtils.saveBitmap(file, bitmap);
    }

    /**
     * 文件或目录（含子目录）的字节数
     */
    public static long getFileSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] files = file.listFiles();
            // listFiles may return null, for example on an I/O error, and that directory then adds
            // 0.
            if (files != null) {
                for (File f : files) {
                    size += getFileSize(f);
                }
            }
            return size;
        }
        return file.length();
    }

    /**
     * 例如 1536 为 "1.50K"；0 为 zeroText
     */
    public static String FormetFileSize(long size, String zeroText) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Zero and negative sizes both give zeroText.
        if (size <= 0) {
            return zeroText;
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Boundaries: 1023 gives "1023B", 1024 gives "1.00K", and 1048576 gives "1.00M".
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "M";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "G";
    }

    /**
     * 删除文件或整个目录，删除后不存在时返回 true
     */
    public static boolean RecursionDeleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Children are deleted first because a directory that still has entries cannot
                    // be deleted. Their results are ignored, and only the final exists check
                    // decides the return value.
                    RecursionDeleteFile(f);
                }
            }
        }
        file.delete();
        return !file.exists();
    }
}
