// Stand-in for the JPush client SDK JPushInterface: there is no push service on this host, so init,
// resume, pause and setAlias only keep their state (and log it in debug mode). The constants are
// the actions and extras of the push broadcasts that the app's receiver reads. deliver() is the push
// service's part: the backend stand-in hands it a push and it reaches the app as JPush's broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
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
	private static Context app;

	public static void setDebugMode(boolean on) {
		debug = on;
	}

	public static void init(Context context) {
		inited = true;
		app = context.getApplicationContext();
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

	/**
	 * A push arrives: JPush's broadcast with this action (ACTION_MESSAGE_RECEIVED for a custom message,
	 * ACTION_NOTIFICATION_RECEIVED or _OPENED for a notification) and the extras that are not null goes
	 * to the app's receivers on the main thread. Nothing arrives before init.
	 */
	public static void deliver(String action, String alert, String message, String extra) {
		if (app == null) {
			log("no app to deliver " + action + " to");
			return;
		}
		final Intent i = new Intent(action).setPackage(app.getPackageName());
		String[] keys = { EXTRA_ALERT, EXTRA_MESSAGE, EXTRA_EXTRA };
		String[] values = { alert, message, extra };
		for (int k = 0; k < keys.length; k++) {
			if (values[k] != null) {
				i.putExtra(keys[k], values[k]);
			}
		}
		new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(i));
	}

	private static void log(String what) {
		if (debug) {
			Log.d("JPush", what);
		}
	}
}
