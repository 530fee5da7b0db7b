// Stand-in for xUtils 2 BitmapUtils: display loads the image at the URL (HTTP GET, decoded with
// BitmapFactory) on a worker thread, then on the main thread calls the callback's onLoadCompleted
// with the bitmap, or onLoadFailed when the answer is not 200 or no image. The callback shows the
// image in the view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
	private final Handler main = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
	}

	public <T extends View> void display(final T container, final String uri,
			final BitmapLoadCallBack<T> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					try {
						if (conn.getResponseCode() == 200) {
							InputStream in = conn.getInputStream();
							bitmap = BitmapFactory.decodeStream(in);
							in.close();
						}
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap loaded = bitmap;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (loaded != null) {
							callback.onLoadCompleted(container, uri, loaded, new BitmapDisplayConfig(),
									BitmapLoadFrom.URI);
						} else {
							callback.onLoadFailed(container, uri, null);
						}
					}
				});
			}
		}).start();
	}
}
