/*
 * Registers the alias with JPush using the application context. An empty alias is only logged and
 * no registration call is made.
 */
package com.talriza.app.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

/**
 * 极光推送设置：登录后用用户id作别名，服务器按别名推送给这个用户
 */
public class PushSettingUtils {
	private Context context;

	public PushSettingUtils(Context context) {
		this.context = context;
	}

	public void setAlias(String alias) {
		if (MTextUtils.isEmpty(alias)) {
			Out.w("PushSettingUtils", "alias is empty");
			return;
		}
		JPushInterface.setAlias(context.getApplicationContext(), alias);
	}
}
