// Stand-in for the Alibaba IM SDK's wxlib SysUtil: which process this is. It reads the name of the
// current process from ActivityManager: the main process is named as the package, the IM
// service's process has a ":" suffix holding "tcms".
package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;
import java.util.Locale;

public class SysUtil {
	private static Application application;

	public static void setApplication(Application app) {
		application = app;
	}

	public static boolean isTCMSServiceProcess(Context context) {
		String name = processName(context);
		int colon = name == null ? -1 : name.indexOf(':');
		return colon >= 0 && name.substring(colon).toLowerCase(Locale.US).contains("tcms");
	}

	public static boolean isMainProcess() {
		return application != null && application.getPackageName().equals(processName(application));
	}

	private static String processName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> all = am.getRunningAppProcesses();
		if (all != null) {
			for (ActivityManager.RunningAppProcessInfo p : all) {
				if (p.pid == Process.myPid()) {
					return p.processName;
				}
			}
		}
		return null;
	}
}
