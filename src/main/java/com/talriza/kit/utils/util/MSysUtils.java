/*
 * Static helpers for device state (external storage, network, screen, SDK and app version), for
 * crash info built by reflecting over Build, and for opening the system dialler or SMS screen.
 */
package com.talriza.kit.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.talriza.kit.exception.SDCardNotFoundException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 系统工具
 */
public class MSysUtils {

    /**
     * SD 卡（外部存储）根目录，末尾不带 "/"
     */
    public static String getSDCardPath() throws SDCardNotFoundException {
        if (!isSdCardExist()) {
            // This is a checked exception, so callers must handle an unmounted card.
            throw new SDCardNotFoundException("SD card is not mounted");
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, the result is false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getScreenWight(Context context) {
        return MViewUtils.GetScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return MViewUtils.GetScreenHeight(context);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getVersionName(Context context) {
        return CommUtils.gerVersionName(context);
    }

    /**
     * 应用版本和 Build 的各个字段，例如 BRAND=coolpad
     */
    @SuppressWarnings("deprecation")
    public static HashMap<String, String> CollectCrashDeviceInfo(Context context) {
        HashMap<String, String> info = new HashMap<String, String>();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The "" + prefix turns a null versionName into "null". If the package lookup fails,
            // this is logged and the Build fields are still collected.
            info.put("versionName", "" + pi.versionName);
            info.put("versionCode", "" + pi.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each field has its own try, so one unreadable field does not skip the rest.
        for (Field field : Build.class.getDeclaredFields()) {
            try {
                // Only static fields can be read with get(null), so instance fields are skipped.
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    // Array fields are written as "[a, b]" instead of an array identity string.
                    info.put(field.getName(), value instanceof String[]
                            ? Arrays.toString((String[]) value) : "" + value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 打开系统拨号界面
     */
    public static void CallSMSBySystem(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开系统短信界面，填好号码和内容
     */
    public static void SendSMSBySystem(Context context, String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // SMS apps read the "sms_body" extra to fill in the message text.
        intent.putExtra("sms_body", body);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
