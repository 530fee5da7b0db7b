/*
 * Stand-in for com.android.volley.toolbox.ImageLoader of the Volley library: looks an image up in
 * the given cache, else answers at once with no bitmap, fetches it through the RequestQueue, caches
 * it and answers again on the main looper. Written from the kit's callers (the banners and
 * BitmapCache).
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Serves an image from the cache at once, or else answers at once with no bitmap and then fetches,
 * decodes, caches and answers again. Unlike Volley, this stub accepts calls from any thread, where
 * Volley throws off the main thread. It also sends a new request for every call, where Volley
 * merges calls for the same key into one request.
 */
public class ImageLoader {

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public static class ImageContainer {
        private final Bitmap bitmap;
        private final String requestUrl;

        ImageContainer(Bitmap bitmap, String requestUrl) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getRequestUrl() {
            return requestUrl;
        }
    }

    private final RequestQueue queue;
    private final ImageCache cache;

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    public ImageContainer get(String url, ImageListener listener) {
        return get(url, listener, 0, 0);
    }

    /** maxWidth/maxHeight 0 keep the full size; the cache key includes the size */
    public ImageContainer get(final String url, final ImageListener listener, final int maxWidth, final int maxHeight) {
        final String key = maxWidth + "x" + maxHeight + ":" + url;
        Bitmap cached = cache.getBitmap(key);
        ImageContainer container = new ImageContainer(cached, url);
        listener.onResponse(container, true);
        if (cached == null) {
            queue.add(new Request<Bitmap>(0, url, listener) {
                @Override
                protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
                    Bitmap bitmap = decode(response.data, maxWidth, maxHeight);
                    return bitmap == null ? Response.<Bitmap>error(new VolleyError("cannot decode " + url))
                            : Response.success(bitmap);
                }

                @Override
                protected void deliverResponse(Bitmap bitmap) {
                    cache.putBitmap(key, bitmap);
                    listener.onResponse(new ImageContainer(bitmap, url), false);
                }
            });
        }
        return container;
    }

    private static Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
