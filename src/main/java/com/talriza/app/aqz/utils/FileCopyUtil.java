/*
 * Copies one file to another in 1 KB chunks and passes the finished copy to the registered
 * AddOperation callback. A shared lazily created instance holds that callback, so setAddOperation
 * must be called before copyfile.
 */
package com.talriza.app.aqz.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCopyUtil {
	static FileCopyUtil instance;

	public void setAddOperation(AddOperation addOperation) {
		this.addOperation = addOperation;
	}

	AddOperation addOperation;

	public static FileCopyUtil getInstance() {

		if (instance == null) {
			instance = new FileCopyUtil();
		}
		return instance;

	}

	public File copyfile(File fromFile, File toFile, Boolean rewrite,
			Context context) {

		// Each failed check shows a toast and returns null, and no target file is touched.
		if (!fromFile.exists()) {
			Toast.makeText(context, "源文件不存在！", Toast.LENGTH_SHORT).show();
			return null;
		}

		if (!fromFile.isFile()) {
			Toast.makeText(context, "非文件！", Toast.LENGTH_SHORT).show();
			return null;
		}
		if (!fromFile.canRead()) {
			Toast.makeText(context, "源文件不可读！", Toast.LENGTH_SHORT).show();
			return null;
		}

		if (!toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}

		// FileOutputStream truncates an existing target either way, so rewrite only decides
		// whether the file is deleted first.
		if (toFile.exists() && rewrite) {
			toFile.delete();
		}

		FileInputStream fosfrom = null;
		FileOutputStream fosto = null;
		try {
			fosfrom = new FileInputStream(fromFile);
			fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			Log.e("resulttt", "======目标文件长度======" + toFile.length());

			if (toFile != null) {
				Log.e("resulttt",
						"---------toFile---------------不为空---------"
								+ toFile.getAbsolutePath());
				// The callback runs before the streams are closed.
				addOperation.doZoom(toFile);

			}

			fosfrom.close();
			fosto.close();
			return toFile;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// closeQuietly skips null, so the finally block also works when opening a stream
			// failed; on any IOException the method returns null.
			closeQuietly(fosfrom);
			closeQuietly(fosto);
		}
		return null;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public interface AddOperation {
		void doZoom(File f);
	}

}
