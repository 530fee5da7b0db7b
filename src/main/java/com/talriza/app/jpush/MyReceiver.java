/*
 * Turns push intents into in-app broadcasts restricted to this package. For received messages and
 * notifications, it parses the EXTRA JSON and stops when it is missing or invalid. WIFI entries,
 * which must carry a MESSAGE, are sent as JPUSH_WIFI; all others as JPUSH_RELOAD. The original
 * extras are copied to the broadcast. Opening a notification launches the app's launch activity in
 * a new task.
 */
package com.talriza.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.bean.JPushData;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.util.Out;

/**
 * 极光推送的接收器：把推送转成应用内广播。
 * 附加字段(EXTRA)类型为WIFI的发"JPUSH_WIFI"（设置界面的wifi列表），其它发"JPUSH_RELOAD"（首页刷新），
 * 推送的extras原样带上（cn.jpush.android.ALERT / EXTRA / MESSAGE）。点开通知时打开应用。
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		Out.d(TAG, "onReceive: " + action);
		// With no extras there is nothing to forward.
		if (bundle == null) {
			return;
		}
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)
				|| JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			JPushData pushData = null;
			try {
				pushData = GsonUtils.parseJson(extra, new TypeToken<JPushData>() {
				}.getType());
			} catch (Exception e) {
				// Invalid JSON leaves pushData null, and handling stops below. A missing EXTRA
				// also parses to null.
				Out.e(TAG, "EXTRA不是json: " + extra);
			}
			// 接收方都要解析附加字段，没有就不转发
			if (pushData == null) {
				return;
			}
			boolean isWifi = "WIFI".equals(pushData.getType());
			// wifi列表在自定义消息(MESSAGE)里
			if (isWifi && bundle.getString(JPushInterface.EXTRA_MESSAGE) == null) {
				return;
			}
			Intent local = new Intent(isWifi ? "JPUSH_WIFI" : "JPUSH_RELOAD");
			// Restricting the broadcast to this package keeps it inside the app.
			local.setPackage(context.getPackageName());
			local.putExtras(bundle);
			context.sendBroadcast(local);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			// 点开通知：打开应用
			Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// NEW_TASK is required because the activity is started from a receiver's context, not
			// from an Activity.
			open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(open);
		}
	}
}
