// Stand-in for the JPush client SDK JPushInterface: there is no push service on this host, so init,
// resume, pause and setAlias only keep their state (and log it in debug mode). The constants are
// the actions and extras of the push broadcasts that the app's receiver reads.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean debug;
	private static boolean inited;
	private static boolean resumed;
	private static String alias;

	public static void setDebugMode(boolean on) {
		debug = on;
	}

	public static void init(Context context) {
		inited = true;
		log("init");
	}

	public static void onResume(Context context) {
		resumed = true;
		log("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		resumed = false;
		log("onPause " + context.getClass().getSimpleName());
	}

	public static void setAlias(Context context, String newAlias) {
		alias = newAlias;
		log("setAlias " + newAlias);
	}

	private static void log(String what) {
		if (debug) {
			Log.d("JPush", what);
		}
	}
}
