/*
 * Thin wrappers over android.util.Log. d logs at debug level under the fixed tag "Logger"; log,
 * debug and error log at info, debug and error level under the caller's tag.
 */
package com.dalvario.common.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
