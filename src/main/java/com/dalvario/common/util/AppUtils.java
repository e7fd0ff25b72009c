/*
 * Checks whether this app is in the foreground by finding the running process whose name equals
 * the package name.
 */
package com.dalvario.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用状态
 */
public class AppUtils {

    /**
     * 本应用的进程是否在前台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null list, or no process with exactly the package name, counts as not foreground. Only
        // IMPORTANCE_FOREGROUND returns true.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
