/*
 * Receives the map SDK's general callbacks: network failures become short messages for the user,
 * and a nonzero permission result is logged as a warning.
 */
package com.talriza.app.anquanzhuo.map;

import android.content.Context;

import com.baidu.mapapi.MKGeneralListener;
import com.talriza.app.anquanzhuo.R;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.Out;

public class MyGeneralListener implements MKGeneralListener {

	Context context;

	public MyGeneralListener(Context context) {
		this.context = context;
	}

	@Override
	public void onGetNetworkState(int iError) {
		// 2: network connection error, 3: network data error
		if (iError == 2) {
			// Shown through the application context rather than the given one; any code other than
			// 2 or 3 shows nothing.
			Alert.ShowInfo(context.getApplicationContext(), R.string.wz_notworks);
		} else if (iError == 3) {
			Alert.ShowInfo(context.getApplicationContext(), R.string.wz_check);
		}
	}

	@Override
	public void onGetPermissionState(int iError) {
		// Any nonzero code counts as a key failure; only a warning is logged, and nothing is shown
		// to the user.
		if (iError != 0) {
			// 授权Key错误
			Out.w("baidumap", "AndroidManifest.xml 文件输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError);
		}

	}
}
