/*
 * Shows a short CustomToast from any caller, using the application Context so that no Activity is
 * needed.
 */
package com.dalvario.common.util;

import android.widget.Toast;

import com.dalvario.common.base.app.AppInitializer;
import com.dalvario.common.widget.CustomToast;

/**
 * Toast统一管理类
 */

public class ToastUtils {

    /**
     * 显示自定义吐司
     */
    public static void showToast(String msg) {
        new CustomToast(AppInitializer.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
