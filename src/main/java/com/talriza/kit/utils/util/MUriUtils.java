/*
 * Resolves a picked Uri to a filesystem path. A file Uri gives its path straight away. A
 * media-provider document Uri is rebuilt as an external images Uri from the number after the colon
 * in its document id. Any other content Uri is queried as it is. Both content cases go through
 * queryData, which reads the DATA column of the first row and yields null when there is no row, no
 * such column or any exception.
 */
package com.talriza.kit.utils.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Uri 工具
 */
public class MUriUtils {

    /**
     * 图库返回的 Uri 对应的文件路径，找不到时返回 null
     */
    @SuppressWarnings("deprecation")
    public static String getPath(Context context, Uri uri) {
        // A null Uri yields null before any scheme is read.
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document ids here look like image:12; split gives [image, 12], and 12 is appended to the
        // external images content Uri.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 例如 image:12
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // An id that does not split into exactly two parts returns null here instead of
            // reaching the plain content branch below.
            if (split.length == 2) {
                Uri media = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        Long.parseLong(split[1]));
                return queryData(context, media);
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri);
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static String queryData(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            // Only the DATA column is asked for; getColumnIndexOrThrow throws if the cursor lacks
            // it, and the catch turns that into null.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including the return from inside
            // the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
