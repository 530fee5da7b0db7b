/*
 * Shows a full-screen progress dialog that downloads one URL to the SD card root and, on success,
 * can launch the package installer on the result. The caller sets the URL (and optionally the
 * extension, listener and application flag), then calls start(); start() names the file from the
 * URL's md5 hash, removes any earlier copy, and hands a FileRequest to the shared file downloader.
 * Download callbacks are posted as messages to the handler hd, which updates the bar and text,
 * dismisses the dialog, and forwards progress and completion to the DownloadListener. Without
 * mounted external storage the URL is opened in a browser instead.
 */
package com.talriza.kit.utils.ui.downloadDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talriza.kit.Talriza;
import com.talriza.kit.R;
import com.talriza.kit.utils.file.FileDownloadListener;
import com.talriza.kit.utils.file.FileError;
import com.talriza.kit.utils.file.FileRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.MToast;
import com.talriza.kit.utils.ui.datetimepicker.BaseDialog;
import com.talriza.kit.utils.util.MCryptoUtils;
import com.talriza.kit.utils.util.MFileUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.MViewUtils;
import com.talriza.kit.utils.util.Out;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * 
 * 类描述：下载dialog
 */
@SuppressLint("HandlerLeak")
public class DownloadDialog extends BaseDialog {
	/**
	 * Must be set before start(); an empty value makes start() show an alert and return.
	 */
	private String url = "";// 下载地址
	/** 是否是应用类型 */
	private boolean isApplication = true;
	private DownloadListener event = null;

	ProgressBar progress = null;
	TextView tvTitle = null;
	TextView tvTips = null;
	Button btnCancel = null;
	/**
	 * Last whole percent shown on the bar, 0 to 100.
	 */
	int index = 0;
	/**
	 * Kept so stop() can detach the listener from a running request.
	 */
	FileRequest fileRequest = null;
	DownloadFile downloadFile = null;
	/**
	 * Appended to the md5 name, so changing it before start() changes which file is replaced and
	 * written.
	 */
	private String extension = "apk";

	@SuppressLint("InflateParams")
	public DownloadDialog(Context context) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_download, null);
		// init() needs view, so it must run after the inflate above.
		init();
		progress = (ProgressBar) view.findViewById(R.id.progress);
		progress.setMax(100);

		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTips = (TextView) view.findViewById(R.id.tvTips);
		btnCancel = (Button) view.findViewById(R.id.btnCancel);

		String cancel = context.getString(R.string.cancel);
		btnCancel.setText(cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				stop();
			}
		});

	}

	/**
	 * 初始化dialog
	 */
	public void init() {
		int ScreenWidth = MViewUtils.GetScreenWidth(context);
		// Height excludes the status bar so the dialog fills the space below it.
		int ScreenHeight = MViewUtils.GetScreenHeight(context) - getStatusBarHeight(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenWidth, ScreenHeight);
		dialog.setContentView(view, params);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
	}

	public void setbtnCancel(String text) {
		this.btnCancel.setText(text);
	}

	public void setTitle(String text) {
		this.tvTitle.setText(text);
	}

	public void setText(String text) {
		this.tvTips.setText(text);
	}

	public void start() {
		if (MTextUtils.isAbsolutelyEmpty(url)) {
			Alert.ShowInfo(context, R.string.down_wu);
			return;
		}
		// The same URL and extension always give the same file name, so restarting a download
		// targets the same file.
		downloadFile = new DownloadFile(getFileName());
		boolean isExternal = externalMemoryAvailable();
		Out.e("isExternal:" + isExternal);
		if (isExternal) {
			// With true this deletes any file already at the target path; the returned string is
			// then overwritten with the SD card root.
			String path = getFilePath(true);
			Out.e("download file path is " + downloadFile.getFileFullPathName());
			path = downloadFile.getExtralPathName();
			File file = new File(path);
			// Writability is checked on the root directory, not on the file itself.
			if (file.canWrite()) {
				downloadFile();
				dialog.show();
			} else {
				Alert.ShowInfo(context, R.string.down_cunchu);
			}
		} else {
			jumpToSystemBrower(url);
			// The dialog is dismissed right after launching the browser, since no download runs.
			stop();
		}
	}

	public void stop() {
		if (fileRequest != null) {
			// Detaches this dialog's listener from the request before dismissing.
			fileRequest.setFileListener(null);
		}
		dialog.dismiss();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {

		this.url = url;
	}

	public void setProgress(int size) {
		// Below 100, the secondary bar runs 0 to 9 points ahead of the primary one; e.g. 42 gives
		// a primary of 42 and a secondary between 42 and 51.
		if (size < 100) {
			this.index = size;
			String progressValue = context.getString(R.string.down_process) + size + "%)...";
			setText(progressValue);
			progress.setProgress(this.index);
			int secondary = new Random().nextInt(10);
			progress.setSecondaryProgress(this.index + secondary);

		} else {
			String Down = context.getString(R.string.down_Ok);
			setText(Down);
			index = 100;
			progress.setProgress(this.index);
			progress.setSecondaryProgress(this.index);
			// At 100 the cancel button is relabelled, but clicking it still only calls stop().
			btnCancel.setText(R.string.up_anzhuang);
		}

	}

	public boolean externalMemoryAvailable() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	public String getFilePath(boolean isExistDel) {
		File file = null;
		if (isExistDel) {
			file = new File(downloadFile.getFileFullPathName());
			try {
				deleteFile(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return downloadFile.getFileFullPathName();
	}

	public String getFileName() {
		return MCryptoUtils.md5(url) + "." + extension;
	}

	/**
	 * Listener callbacks are funnelled through this Handler so the views are touched on the thread
	 * that created it; what 0 is an error name, 1 a DlMsg, 2 the finished file path.
	 */
	Handler hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 失败
				stop();
				// Parses the name posted by onError back into a FileError.
				FileError err = FileError.valueOf(msg.obj.toString());
				if (err == FileError.FileExist) {
					// An already existing file is installed from the computed path rather than
					// reported as an error.
					installApk(context, getFilePath(false));
				} else {
					MToast.show(context, msg.obj.toString());
				}
				break;
			case 1:
				DlMsg dlMsg = (DlMsg) msg.obj;
				// index is a 0 to 1 fraction; e.g. 500 of 2000 bytes gives 0.25 and progress 25,
				// then the text is replaced by the two-decimal form "25.00".
				setProgress((int) (100 * dlMsg.index));
				setText(dlMsg.toString());
				if (getEvent() != null) {
					getEvent().onProgress((int) (100 * dlMsg.index));
				}
				break;
			case 2:
				stop();
				if (isApplication == true) {
					installApk(context, msg.obj.toString());
				}
				if (getEvent() != null) {
					getEvent().onComplete(msg.obj.toString());
				}
				break;
			default:
				break;
			}

		};
	};

	/**
	 * 下载文件
	 */
	private void downloadFile() {
		fileRequest = new FileRequest(context);
		fileRequest.setUrl(url);
		// File name matches downloadFile's, so it is the same name start() cleared.
		fileRequest.setPath(File.separator);
		fileRequest.setFileName(downloadFile.getFileName());
		fileRequest.setFileListener(new FileDownloadListener() {

			@Override
			public void onProcess(int total, int download) {
				DlMsg msg = new DlMsg(total, download);
				hd.obtainMessage(1, msg).sendToTarget();
				Out.e("onProcess:" + total + "," + download);
			}

			@Override
			public void onError(FileError err) {
				Out.e("onError:" + err.toString());
				hd.obtainMessage(0, err.toString()).sendToTarget();
			}

			@Override
			public void onComplete(boolean isSuccess, String path) {
				Out.e("onComplete:" + isSuccess + "," + path);
				if (isSuccess) {
					hd.obtainMessage(2, path).sendToTarget();
				} else {
					// A failed completion goes down the error path as UNKNOW, posting what 0.
					onError(FileError.UNKNOW);
				}
			}
		});
		Talriza.getInstance().file.download(fileRequest);
	}

	/**
	 * 打开浏览器
	 * 
	 * @param url
	 */
	public void jumpToSystemBrower(String url) {
		String Detected_Voice = context.getString(R.string.Detected_Voice);
		MToast.show(context, Detected_Voice);
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK is needed to start an activity from a context that may not be an Activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}

	/**
	 * 安装应用
	 * 
	 * @param assetsApk
	 */
	public boolean processInstal(String assetsApk) {
		try {
			String down_Voice = context.getString(R.string.down_Voice);
			MToast.show(context, down_Voice);
			// Any exception from launching the installer is caught here, shown as a toast and
			// reported as false.
			installApk(context, assetsApk);
		} catch (Exception e) {
			String down_xunfei = context.getString(R.string.down_xunfei);
			MToast.show(context, down_xunfei);
			return false;
		}
		return true;
	}

	/**
	 * 安装apk文件
	 */
	public void installApk(Context context, String apkName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type makes the system offer the installer for this file.
		intent.setDataAndType(Uri.fromFile(new File(apkName)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * A plain file is deleted; a directory has its children removed recursively before the
	 * directory itself is deleted.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Out.i("文件不存在！");
		}
	}

	public boolean isApplication() {
		return isApplication;
	}

	/**
	 * 设置是否是App类型 true：是、 false：不是
	 * 
	 * @param isApplication
	 */
	public void setApplication(boolean isApplication) {
		this.isApplication = isApplication;
	}

	public static class DownloadFile {
		String fileName = "";

		public DownloadFile(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}

		public String getFileFullPathName() {
			// Joins root and name with exactly one slash whether or not the root already ends in
			// one.
			return getExtralPathName().endsWith("/") ? getExtralPathName() + getFileName() : getExtralPathName() + "/" + getFileName();
		}

		public String getExtralPathName() {
			return MFileUtils.getSDCardRoot();
		}
	}

	/**
	 * Inner class because toString() reads strings from the dialog's context.
	 */
	public class DlMsg {

		float total = 0;
		float now = 0;
		float index = 0;

		public DlMsg(float total, float now) {
			// With a zero total, index, total and now all stay 0, so toString() returns the error
			// text.
			if (total != 0) {
				this.index = now / total;
				this.total = total;
				this.now = now;
			} else {
				Out.e("文件大小为0");
			}
		}

		@Override
		public String toString() {
			String down_error = context.getString(R.string.down_error);
			String down_Ok = context.getString(R.string.down_Ok);
			if (total != 0) {
				// Once now reaches total the finished text is returned instead of a percentage.
				if (!(total <= now)) {

					DecimalFormat decimal = new DecimalFormat("0.00");
					String formatValue = decimal.format(index * 100);
					String progressV = context.getString(R.string.down_process) + formatValue + "%)...";
					down_Ok = progressV;
				}
			} else {
				down_Ok = down_error;
			}
			return down_Ok;
		}
	}

	public DownloadListener getEvent() {
		return event;
	}

	public void setEvent(DownloadListener event) {
		this.event = event;
	}

	public static interface DownloadListener {
		void onComplete(String path);

		void onProgress(int progress);
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
