/*
 * Stateless click handler, shared through one static instance, that shows a toast with the Android
 * ID returned by DeviceServiceHelper.
 */
package com.dalvario.piecemain.ui.about;

import android.view.View;

import com.dalvario.common.arouter.device.DeviceServiceHelper;
import com.dalvario.common.util.ToastUtils;

final class AboutClickListener implements View.OnClickListener {
    public static final AboutClickListener INSTANCE = new AboutClickListener();

    @Override
    public final void onClick(View view) {
        ToastUtils.showToast(DeviceServiceHelper.getAndroidId());
    }

    AboutClickListener() {
    }
}
