// Stand-in for the Bugly crash-report SDK CrashReport: there is no crash-report server on this
// host, so init only keeps the app id and mode.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
	private static String appId;
	private static boolean debug;

	public static void initCrashReport(Context context, String id, boolean isDebug) {
		appId = id;
		debug = isDebug;
	}
}
