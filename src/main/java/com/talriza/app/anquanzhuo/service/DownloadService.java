/*
 * Downloads an update APK in the background, shows its progress in a status-bar notification, and
 * starts the package installer when done. A bound client calls DownloadBinder.start, which builds
 * the ongoing notification and launches a worker that streams the file from apkUrl to a fixed path
 * on the SD card. The worker and the FileDownloadListener report through mHandler messages, so
 * notification updates, error alerts and installation run on the handler's thread. The volatile
 * canceled flag, shared by the binder and the worker, stops the copy loop, and MApplication's
 * download flag tracks whether a download is active.
 */
package com.talriza.app.anquanzhuo.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.update.NotificationUpdateActivity;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.Talriza;
import com.talriza.kit.exception.SDCardNotFoundException;
import com.talriza.kit.utils.file.FileDownloadListener;
import com.talriza.kit.utils.file.FileError;
import com.talriza.kit.utils.file.FileRequest;
import com.talriza.kit.utils.file.FileType;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.Out;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("NewApi")
@TargetApi(11)
@Deprecated
public class DownloadService extends Service {

	private DownloadBinder binder;
	private static final int NOTIFY_ID = 0;
	private int progress;
	/**
	 * Read once when the service object is constructed, so a later change to
	 * MApplication.downloadApkUrl does not reach this instance.
	 */
	private String apkUrl = MApplication.downloadApkUrl;
	private NotificationManager mNotificationManager;
	protected Notification mNotification;
	/**
	 * Volatile because the binder sets it on the caller's thread while the worker thread checks it
	 * on every loop pass.
	 */
	private volatile boolean canceled;
	private boolean serviceIsDestroy = false;
	private Context mContext = this;
	/**
	 * Set by intivalues: savePath is the relative update folder, AbsavePath is that folder on the
	 * SD card, and saveFileName is the full APK path.
	 */
	private static String savePath = null;
	private static String AbsavePath = null;
	private static String saveFileName = "";
	/**
	 * Optional listener supplied through addCallback; it receives each whole-percent progress
	 * step, and "finish" just before installation.
	 */
	private NotificationUpdateActivity.ICallbackResult callback;
	private Thread downLoadThread;

	@Override
	public IBinder onBind(Intent intent) {
		Out.i("DownloadService", "是否执行了 onBind");
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Out.i("DownloadService", "downloadservice ondestroy");
		MApplication.setDownload(false);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Out.i("DownloadService", "downloadservice onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		Out.i("DownloadService", "downloadservice onRebind");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new DownloadBinder();
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// arg1 holds the percentage; below 100, only the text and bar of the custom view on
			// the existing notification change.
			case MS.update.download:
				int rate = msg.arg1;
				MApplication.setDownload(true);
				if (rate < 100) {
					RemoteViews contentview = mNotification.contentView;
					contentview.setTextViewText(R.id.tv_progress, rate + "%");
					contentview.setProgressBar(R.id.progressbar, 100, rate,
							false);
				} else {
					// 下载完毕后变换通知形式
					Log.d("this", "下载完毕!!!!!!!!!!!");
					// At 100 the ongoing notification is replaced by one that cancels on tap and
					// opens NotificationUpdateActivity with completed=yes. The service then marks
					// itself destroyed for the binder and stops.
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					mNotification.contentView = null;
					Intent intent = new Intent(mContext,
							NotificationUpdateActivity.class);
					intent.putExtra("completed", "yes");
					// 更新参数,防止累加通知栏消息
					PendingIntent contentIntent = PendingIntent.getActivity(
							mContext, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);

					if (MSysUtils.getSdkVersion() >= 11) {
						mNotification = new Notification.Builder(mContext)
								.setContentTitle("下载完成")
								.setContentText("文件已下载完毕")
								.setContentIntent(contentIntent).build();
					} else {
						mNotification = new Notification();
						mNotification.setLatestEventInfo(mContext, "下载完成",
								"文件已下载完毕", contentIntent);
					}
					serviceIsDestroy = true;
					stopSelf();// 停掉服务自身
				}
				// Posted under the same NOTIFY_ID, so each update replaces the previous
				// notification instead of adding a new one.
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				break;

			case MS.update.download_error:

				MApplication.setDownload(false);

				String infomation = "下载失败! ";
				// Only the library listener sets obj; the worker thread sends no text, so its
				// failures show just the bare message.
				if (msg.obj != null) {
					String er = (String) msg.obj;
					if (er.equals(FileError.FileExist)) {
						infomation += " 文件已经存在!";
					} else {
						infomation += er.toString();
					}

				}

				Out.e("DownloadService", infomation);

				Alert.ShowInfo(mContext, infomation);
				mNotificationManager.cancel(NOTIFY_ID);
				break;

			case MS.update.complete:
				MApplication.setDownload(false);
				mNotificationManager.cancel(NOTIFY_ID);
				// obj carries the path reported by the library listener; the worker thread sends
				// none, so the default SD card path is rebuilt.
				if (msg.obj != null) {
					installApk(msg.obj.toString());
				} else {
					installApk();
				}

				break;

			case MS.update.cancel:
				MApplication.setDownload(false);
				mNotificationManager.cancel(NOTIFY_ID);
				break;
			}
		}
	};
	/**
	 * Last percentage sent to the handler; a message goes out only when progress rises by at least
	 * one whole point, which limits notification updates.
	 */
	private int lastRate = 0;

	/**
	 * 开始下载
	 */
	private void startDownload() {
		// Reset here so that a download started after an earlier cancel or completion can run its
		// loop.
		canceled = false;
		downloadApk();
	}

	/**
	 * 初始化通知栏
	 */
	private void setUpNotification() {
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "开始下载";
		long when = System.currentTimeMillis();
		if (MSysUtils.getSdkVersion() >= 11) {
			mNotification = new Notification.Builder(mContext)
					.setContentTitle(tickerText).setContentText("Talriza...")
					.setSmallIcon(icon).setWhen(when).build();
		} else {
			mNotification = new Notification(icon, tickerText, when);
		}

		// FLAG_ONGOING_EVENT keeps the notification from being swiped away during the download;
		// its body is the custom layout whose progress views the handler updates.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(this.getPackageName(),
				R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.name, "应用程序 正在下载...");
		mNotification.contentView = contentView;
		Intent intent = new Intent(this, NotificationUpdateActivity.class);
		// 更新参数,防止累加通知栏消息
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mNotification.contentIntent = contentIntent;
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	/**
	 * 初始化一些参数
	 */
	private boolean intivalues() {
		// Returns false with an alert when no SD card path is available, and downloadApk then
		// starts nothing.
		savePath = AppConfig.PATH_UPDATE;
		try {
			AbsavePath = MSysUtils.getSDCardPath() + "/" + savePath;
			saveFileName = AbsavePath + "/安全镯.apk";
		} catch (SDCardNotFoundException e) {
			Alert.ShowInfo(mContext, "SD卡未插入!");
			return false;
		}
		Out.d("DownloadService", saveFileName);
		return true;
	}

	/**
	 * 下载更新apk
	 */
	private void downloadApk() {
		boolean iskit = false;
		if (intivalues()) {
			if (iskit) {
				Out.w("DownloadService with ", "Talriza");
				Talriza.getInstance().file.download(DownloadApk());
			
			} else {
				Out.w("DownloadService with ", "new Thread (can stop)");
				// The worker runs mdownApkRunnable, which checks canceled after every chunk it
				// reads.
				downLoadThread = new Thread(mdownApkRunnable);
				downLoadThread.start();
			}
		}
	}

	/**
	 * 下载更新包文件
	 */
	public Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(apkUrl);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// When the server sends no length this is -1, and progress is then left unchanged
				// rather than computed from it.
				int length = conn.getContentLength();
				Out.d("download file length", length + "");
				is = conn.getInputStream();
				File file = new File(AbsavePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				String apkFile = saveFileName;
				File ApkFile = new File(apkFile);
				fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int numread = is.read(buf);
					count += numread;
					// Example: with length 2048 and count 1024 after the first read,
					// (1024/2048)*100 gives 50.
					progress = length > 0 ? (int) (((float) count / length) * 100) : progress;

					Message msg = mHandler.obtainMessage();
					msg.what = MS.update.download;
					msg.arg1 = progress;
					// With lastRate 49 and progress 50, the message is sent and lastRate becomes
					// 50; a repeated 50 is skipped.
					if (progress >= lastRate + 1) {
						Out.i("DownloadService progress", progress + "");
						mHandler.sendMessage(msg);
						lastRate = progress;
						if (callback != null) {
							callback.OnBackResult(progress);
						}
					}
					// A read of zero or less ends the stream: completion is posted and canceled is
					// set, so the loop exits and isCanceled reports true.
					if (numread <= 0) {
						mHandler.sendEmptyMessage(MS.update.complete);
						canceled = true;
						break;
					}
					fos.write(buf, 0, numread);
				} while (!canceled);
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MS.update.download_error;
				mHandler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MS.update.download_error;
				mHandler.sendMessage(msg);
			} catch (OutOfMemoryError e) {
				Message msg = new Message();
				msg.what = MS.update.download_error;
				mHandler.sendMessage(msg);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};
	/**
	 * Callbacks for the library download built by DownloadApk, mapped onto the same handler
	 * messages that the worker thread sends.
	 */
	FileDownloadListener fdl = new FileDownloadListener() {
		@Override
		public void onProcess(int total, int download) {
			// Example: total 4000 and download 1000 give (1000/4000)*100 = 25.
			progress = (int) (((float) download / total) * 100);

			 Message msg = mHandler.obtainMessage();
			 msg.what = MS.update.download;
			 msg.arg1 = progress;
			 if (progress >= lastRate+1) {
			 mHandler.sendMessage(msg);
			 lastRate = progress;
			 if(callback!=null){
			 callback.OnBackResult(progress);
			 }
			 }
		}
		@Override
		public void onError(FileError err) {
			Out.i("onError", "FileError:" + err);	
			Message msg = new Message();
			msg.what = MS.update.download_error;
			msg.obj = "" + err;
			mHandler.sendMessage(msg);

		}
		@Override
		public void onComplete(boolean isSuccess, String path) {
			Out.i("onComplete", "isSuccess:" + isSuccess + ",path:" + path);
			Message msg = new Message();
			// The path from the library is passed on, so installApk uses it instead of rebuilding
			// the default location.
			msg.obj = path;
			msg.what = MS.update.complete;
			mHandler.sendMessage(msg);
			canceled = true;
		}
	};

	/**
	 * 安装下载好的包
	 */
	private void installApk(String path) {
		Out.w("installApk", "path=" + path);
		File apkfile = new File(path);
		if (!apkfile.exists()) {
			Out.e("DownloadService", "找不到指定文件!");
			Out.e("DownloadService", path);
			return;
		}
		if (callback != null) {
			callback.OnBackResult("finish");
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the activity is started from a service context rather than
		// an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * Rebuilds the same SD card location that intivalues uses and installs from it; without an SD
	 * card it shows an alert and returns.
	 */
	private void installApk() {
		String path;
		try {
			path = new String(MSysUtils.getSDCardPath() + "/"
					+ AppConfig.PATH_UPDATE);
		} catch (SDCardNotFoundException e) {
			Alert.ShowInfo(mContext.getApplicationContext(), "检测到手机没有插入SD卡!");
			e.printStackTrace();
			return;
		}
		path += "/安全镯.apk";
		installApk(path);
	}

	/**
	 * Handed to bound clients through onBind; its methods run on the caller's thread and share
	 * state with the worker through the service's fields.
	 */
	public class DownloadBinder extends Binder {

		/**
		 * 开始下载
		 */
		public void start() {
			// A new download starts only when no worker thread exists yet or the last one has
			// ended.
			if (downLoadThread == null || !downLoadThread.isAlive()) {
				progress = 0;
				lastRate = 0;
				setUpNotification();
				// startDownload runs on a short-lived thread, which in turn creates downLoadThread
				// for the transfer.
				new Thread() {
					@Override
					public void run() {
						startDownload();
					}
				}.start();
			}
		}

		/**
		 * 取消下载
		 */
		public void cancel() {
			// Only sets the flag; the worker notices it after its current read finishes.
			canceled = true;
		}

		/**
		 * 获取进度
		 */
		public int getProgress() {
			return progress;
		}

		/**
		 * 是否取消了下载
		 */
		public boolean isCanceled() {
			return canceled;
		}

		/**
		 * 服务是否销毁
		 */
		public boolean serviceIsDestroy() {
			return serviceIsDestroy;
		}

		/**
		 * 取消通知
		 */
		public void cancelNotification() {
			// Sent through the handler so that the cancel runs on the handler's thread and also
			// clears the app's download flag.
			mHandler.sendEmptyMessage(MS.update.cancel);
		}

		/**
		 * 更新界面UI
		 */
		public void addCallback(NotificationUpdateActivity.ICallbackResult callback) {
			DownloadService.this.callback = callback;
		}
	}

	/**
	 * Builds a plain GET request for apkUrl into savePath, named from the URL, that reports
	 * through fdl; savePath must already be set by intivalues.
	 */
	public FileRequest DownloadApk() {
		FileRequest frGet = new FileRequest(mContext);
		frGet.setFileType(FileType.Normal);
		frGet.setUrl(apkUrl);
		frGet.setPath(savePath);
		String filename = CommMethod.getFileNameFromUrl(apkUrl);
		Out.d("DownloadService filename", filename);
		frGet.setFileName(filename);
		frGet.setFileListener(fdl);
		frGet.setRequestType(WebRequest.RequestType.httpConnGet);
		return frGet;
	}
}
