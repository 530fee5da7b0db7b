/*
 * Converts between bitmaps, drawables and PNG bytes, saves JPEG files, and makes rounded, scaled
 * and layered images. Each method builds its result from its arguments alone; there is no shared
 * state beyond the two size constants.
 */
package com.talriza.kit.utils.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片工具
 */
public class MImageUtils {

    /** 缩略图的最长边（像素） */
    private static final int ZOOM_SIZE = 100;
    /** 超过这个像素数的图片算大图 */
    private static final int BIG_PIXELS = 1024 * 1024;

    /**
     * PNG 编码后的字节，null 为空数组
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return out.toByteArray();
    }

    public static Drawable bitmap2Drawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // The drawable's own bitmap is returned, not a copy, so changes to it show in the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, for example a ColorDrawable, and are drawn
        // as 1x1. setBounds also changes the drawable passed in.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 以 JPEG 保存，目录不存在时先创建
     */
    public static void saveBitmap(File file, Bitmap bitmap) {
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            boolean saved = false;
            try {
                // saved only becomes true when compression succeeds, so a failed or throwing
                // compress deletes the partial file. Errors are printed, not thrown.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                    out.close();
                    saved = true;
                }
            } finally {
                if (!saved) {
                    file.delete();
                }
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 圆角（圆角半径为短边的一半，正方形图片即为圆形）
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // For example, 200x100 gives radius 50, so the short ends become semicircles.
        float radius = Math.min(w, h) / 2f;
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // SRC_IN keeps the bitmap's pixels only where the rounded mask was drawn, so everything
        // outside it stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static boolean isBigPicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read to get the size, so no pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The multiply is done in long so large sizes cannot overflow. 1024x1024 equals the limit
        // and gives false, while 1025x1024 gives true.
        return (long) options.outWidth * options.outHeight > BIG_PIXELS;
    }

    /**
     * 无法解码时返回 null
     */
    public static Bitmap getBitmap(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * 缩略图：最长边缩到 100 像素以内；null 返回 null
     */
    public static Bitmap imageZoom(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The scale is capped at 1 so small images are never enlarged. For example, 400x200 gives
        // 0.25, so the thumbnail is 100x50.
        float scale = Math.min(1f, (float) ZOOM_SIZE / Math.max(w, h));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
    }

    /**
     * 两张图叠在一起，第一张在上
     */
    @SuppressWarnings("deprecation")
    public static Drawable TwoToOneDrawable(Context context, int top, int bottom) {
        // LayerDrawable draws in array order, so bottom goes first and top is painted over it.
        Drawable[] layers = {context.getResources().getDrawable(bottom), context.getResources().getDrawable(top)};
        return new LayerDrawable(layers);
    }
}
