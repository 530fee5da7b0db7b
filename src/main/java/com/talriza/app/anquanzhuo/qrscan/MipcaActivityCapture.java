/*
 * Scans a QR code from the live camera preview. The camera opens only when the surface exists and
 * camera permission is granted. Frames are then requested one at a time. Each frame is posted to a
 * background HandlerThread for decoding, and the outcome comes back to the main thread through
 * hander. A miss requests the next frame; a hit opens SearchActivity with the trimmed text and
 * finishes this screen. onPause releases the camera and onDestroy stops the decode thread.
 */
package com.talriza.app.anquanzhuo.qrscan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.SearchActivity;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描设备二维码：相机预览的画面一帧一帧地在子线程里解码，
 * 解出后打开SearchActivity，把二维码内容（设备IMEI）作为IEMI_STRING传过去。
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends RootActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private static final String TAG = "MipcaActivityCapture";
	private static final int REQUEST_CAMERA = 1;
	private MipcaActivityCapture me;
	private SurfaceView preview_view;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed. onResume and the permission callback
	 * check it because the camera can only attach to an existing surface.
	 */
	private boolean hasSurface = false;
	private Camera camera;
	private HandlerThread decodeThread;
	/**
	 * Runs on decodeThread's looper, so decoding stays off the main thread and frames are
	 * processed one after another.
	 */
	private Handler decodeHandler;
	/**
	 * One reader is used for every frame, which is why decode resets it in its finally block.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	private final Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
	TitleBar tb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		me = this;
		tb = new TitleBar(this);
		tb.setTitle(app.getString(R.string.wz_saoyisao));
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		// Tells the reader to interpret the code's bytes as UTF-8 text.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = preview_view.getHolder();
		// After a pause the surface may still exist, and surfaceCreated will not fire again, so
		// the camera is opened directly here. Otherwise opening waits for the surfaceCreated
		// callback.
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		decodeThread.quit();
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder holder) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Returns without a camera. onRequestPermissionsResult calls initCamera again once the
			// permission is granted.
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
			return;
		}
		// Prevents a second open when both surfaceCreated and the permission result reach this
		// method.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("no camera");
			}
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// Only one frame is asked for here. Each failed decode asks for the next one, so at
			// most one frame is being decoded at a time.
			requestFrame();
		} catch (Exception e) {
			Out.e(TAG, "camera: " + e.getMessage());
			// Releases whatever was already opened before the message is shown and the screen
			// finishes.
			closeCamera();
			Alert.ShowInfo(me, R.string.wz_xiangjishibai);
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CAMERA) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (hasSurface) {
					initCamera(preview_view.getHolder());
				}
			} else {
				Alert.ShowInfo(me, R.string.wz_xiangjishibai);
				finish();
			}
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared first so that no further frame is delivered to a camera that
			// is about to be released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 要下一帧画面来解码 */
	private void requestFrame() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// The size is read here while cam is open and passed in, so the decode thread never
		// touches the camera.
		Camera.Size size = cam.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				decode(data, width, height);
			}
		});
	}

	/** 在解码线程里解一帧（YUV画面的亮度部分），结果发给界面 */
	private void decode(byte[] data, int width, int height) {
		String text = null;
		try {
			// Crops nothing: left 0, top 0, and the full width and height, with no horizontal
			// flip.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0,
					0, width, height, false);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			text = reader.decode(bitmap, hints).getText();
		} catch (ReaderException e) {
			// 这一帧里没有二维码
		} catch (IllegalArgumentException e) {
			// The error is logged and then treated like a frame with no code, so scanning
			// continues.
			Out.e(TAG, "frame: " + e.getMessage());
		} finally {
			// Clears the shared reader's state before the next frame uses it.
			reader.reset();
		}
		// What 1 carries the decoded text; what 2 only triggers the next frame request. Both are
		// handled on the thread that created hander.
		if (text != null) {
			hander.obtainMessage(1, text).sendToTarget();
		} else {
			hander.sendEmptyMessage(2);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {// 解码成功
				handleDecode((String) msg.obj);
			} else if (msg.what == 2) {// 没解出来，继续下一帧
				requestFrame();
			}
		};
	};

	private void handleDecode(String code) {
		Out.d(TAG, "code: " + code);
		// A blank result shows a message and keeps scanning instead of opening search.
		if (MTextUtils.isAbsolutelyEmpty(code)) {
			Alert.ShowInfo(me, R.string.wz_saomashibai);
			requestFrame();
			return;
		}
		Intent intent = new Intent(me, SearchActivity.class);
		// Surrounding whitespace is trimmed from the scanned text before it is passed on.
		intent.putExtra(SearchActivity.IEMI_STRING, code.trim());
		startActivity(intent);
		// Finishing triggers onPause, which releases the camera.
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag stops a second initCamera call if this callback fires again while the surface
		// is still recorded.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared here; onPause releases the camera.
		hasSurface = false;
	}
}
