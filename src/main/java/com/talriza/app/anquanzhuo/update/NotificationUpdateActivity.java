/*
 * Shows the progress of an update download run by DownloadService. When opened with completed=yes,
 * it only shows the finished state. Otherwise it binds the service, registers callback, starts the
 * download if the app-wide flag says none is running, and shows the current progress. Reports
 * arrive through ICallbackResult, hander moves them to the main thread, and they either update the
 * bar or close the screen. Cancel stops the download and its notification; onDestroy drops the
 * callback and unbinds.
 */
package com.talriza.app.anquanzhuo.update;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.service.DownloadService;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.utils.util.Out;

/**
 * 新版本下载的进度界面：绑定DownloadService，没在下载就开始下载，显示进度，可取消。
 * 通知栏“下载完成”点进来时带extra "completed"="yes"，只显示已完成。
 */
public class NotificationUpdateActivity extends RootActivity implements View.OnClickListener {
	private NotificationUpdateActivity me;
	private TextView update_message_text;
	private ProgressBar update_message_progressbar;
	private Button btn_cancel;
	private DownloadService.DownloadBinder binder;
	/**
	 * True only when bindService succeeded, so onDestroy unbinds only a connection that was
	 * actually made.
	 */
	private boolean isBinded = false;

	/** 下载服务回报进度（下载线程里）：进度数字，或下载完时的"finish" */
	public interface ICallbackResult {
		public void OnBackResult(Object result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update);
		me = this;
		update_message_text = (TextView) findViewById(R.id.update_message_text);
		update_message_progressbar = (ProgressBar) findViewById(R.id.update_message_progressbar);
		// Progress values are percentages from 0 to 100.
		update_message_progressbar.setMax(100);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		// Putting the literal first also covers a missing extra, which reads as null and takes the
		// bind branch.
		if ("yes".equals(getIntent().getStringExtra("completed"))) {
			showProgress(100);
			update_message_text.setText(R.string.wz_xiazaiwancheng);
			btn_cancel.setText(R.string.s_sure);
		} else {
			Intent intent = new Intent(me, DownloadService.class);
			isBinded = bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
			// The callback is in place before start() can be called.
			binder.addCallback(callback);
			// A download that is already running, for example when this screen is reopened, is
			// shown rather than started again.
			if (!MApplication.getInstance().isDownload()) {
				binder.start();
			}
			// Shows the progress reached so far immediately instead of waiting for the next
			// report.
			showProgress(binder.getProgress());
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			binder = null;
		}
	};

	private ICallbackResult callback = new ICallbackResult() {
		@Override
		public void OnBackResult(Object result) {
			// Any result other than "finish" is treated as an Integer percentage; handleMessage
			// casts it.
			if ("finish".equals(result)) {
				hander.sendEmptyMessage(MS.update.complete);
			} else {
				// Reports come from the download thread, so the value is posted to hander before
				// any view is touched.
				hander.obtainMessage(MS.update.download, result).sendToTarget();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MS.update.download) {// 进度
				showProgress((Integer) msg.obj);
			} else if (msg.what == MS.update.complete) {// 下载完，服务去安装
				me.finish();
			}
		};
	};

	private void showProgress(int progress) {
		Out.d("NotificationUpdateActivity", "progress " + progress);
		update_message_progressbar.setProgress(progress);
		update_message_text.setText(getString(R.string.wz_xiazaizhong) + progress + "%");
	}

	@Override
	public void onClick(View v) {
		if (v == btn_cancel) {
			// binder is null before the connection is made or after a disconnect. In that case the
			// screen simply closes.
			if (binder != null && !binder.isCanceled()) {
				binder.cancel();
				binder.cancelNotification();
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (isBinded) {
			if (binder != null) {
				// The callback is replaced with null while binder is still available, before the
				// connection is unbound.
				binder.addCallback(null);
			}
			unbindService(conn);
		}
		super.onDestroy();
	}
}
