/*
 * Wraps one platform Toast built at construction from the given context, message and duration, and
 * shows it on show().
 */
package com.dalvario.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一样式的吐司
 */
public class CustomToast {
    private final Toast toast;

    public CustomToast(Context context, String msg, int duration) {
        toast = Toast.makeText(context, msg, duration);
    }

    public void show() {
        toast.show();
    }
}
