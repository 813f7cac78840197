/*
 * Looks up an installed package's version name through the PackageManager, either for the calling
 * app's own package or for a given package name.
 */
package com.mellevan.children.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppVersion {

    //获取自身版本名
    public static String getAppVersionName(Context context) {
        return getPackageVersionName(context, context.getPackageName());
    }

    //获取指定应用版本名称
    public static String getPackageVersionName(Context context, String pkg) {
        // Stays null, and null is returned, when the name is empty, the package is not installed
        // or no package info comes back.
        String version = null;
        if (!TextUtils.isEmpty(pkg)) {
            try {
                PackageManager pckMan = context.getPackageManager();
                PackageInfo packageInfo = pckMan.getPackageInfo(pkg, 0);
                if (packageInfo != null) {
                    version = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }
}
