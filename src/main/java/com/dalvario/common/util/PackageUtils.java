/*
 * Reports whether a package is installed by asking PackageManager for its info.
 */
package com.dalvario.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 包相关工具类
 */

public class PackageUtils {

    /** 检测包是否已安装 */
    public static boolean isInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;

        try {
            // Flags of 0 request basic info only. An unknown name throws NameNotFoundException,
            // which leaves packageInfo null, so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            System.out.println("没有安装");
            return false;
        } else {
            System.out.println("已经安装");
            return true;
        }
    }
}
