/*
 * Static helpers for the running app's own package: relaunching it from an activity, and reading
 * its installed version from the PackageManager. An update counts as found only when the installed
 * versionCode is below the server's.
 */
package com.talriza.kit.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 通用的工具类
 *
 */
public class CommUtils {

    /**
     * Looks up this same package's launcher intent and starts it with FLAG_ACTIVITY_CLEAR_TOP, so
     * an instance already in the task has the activities above it cleared.
     */
    public static void restart(Activity act){
        Context ctx =act.getBaseContext();
        String pkgName = ctx.getPackageName();
        Intent i = ctx.getPackageManager().getLaunchIntentForPackage(
                pkgName);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(i);
    }


    /**
     * Only the integer codes decide the result, and both version names are only logged. Installed
     * 12 with server 13 gives true, while server 12 or 11 gives false. A failed package lookup
     * also gives false.
     */
    public static boolean isFindNewVersion(Context me,String netVersion,int netVersionCode ) {
        PackageManager pm = me.getPackageManager();
        PackageInfo pi;
        // 将版本号和服务器进行比较
        String appVersion = "";
        int currentVersionCode = 0;
        try {
            pi = pm.getPackageInfo(me.getPackageName(), 0);
            appVersion = pi.versionName;
            currentVersionCode = pi.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }


        Out.d("CommUtils appVersion", appVersion);
        Out.d("CommUtils currentVersionCode", currentVersionCode + "");
        Out.d("CommUtils netVersion", netVersion);
        Out.d("CommUtils netVersionCode", netVersionCode + "");

        if (currentVersionCode < netVersionCode ) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Returns 0 when the lookup throws NameNotFoundException.
     */
    public static int gerVersionCode(Context me) {
        PackageManager pm = me.getPackageManager();
        PackageInfo pi;
        int currentVersionCode = 0;
        try {
            pi = pm.getPackageInfo(me.getPackageName(), 0);
            currentVersionCode = pi.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();

        }

        return currentVersionCode ;
    }

    /**
     * Returns null when the lookup fails.
     */
    public static String gerVersionName(Context me) {
        PackageManager pm = me.getPackageManager();
        PackageInfo pi;
        String appVersion = null;
        try {
            pi = pm.getPackageInfo(me.getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();

        }

        return appVersion ;
    }

    /**
     * Integer.parseInt throws NumberFormatException on null or non-numeric text such as "1.2",
     * before any comparison.
     */
    public static boolean isFindNewVersion(Context me,String netVersion,String netVersionCode ) {

        return isFindNewVersion(me,netVersion,Integer.parseInt(netVersionCode) );

    }


}
