/*
 * Static getters that fetch device identifiers through the ARouter provider registered for
 * IDeviceService. Every call repeats the lookup with ARouter.getInstance().navigation, so nothing
 * is cached here, and forwards to the matching service method. When the lookup yields null, the
 * getter returns an empty string instead, so callers cannot tell a missing provider from an empty
 * identifier. A provider's own result, null included, is passed through unchanged.
 */
package com.dalvario.common.arouter.device;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * @des 获取设备唯一信息的Helper类
 */

public class DeviceServiceHelper {

    public static String getDeviceId() {
        IDeviceService service = ARouter.getInstance().navigation(IDeviceService
                .class);
        if (service != null) {
            return service.getDeviceId();
        }
        return "";
    }

    public static String getImei() {
        IDeviceService service = ARouter.getInstance().navigation(IDeviceService
                .class);
        if (service != null) {
            return service.getImei();
        }
        return "";
    }

    public static String getMacAddress() {
        IDeviceService service = ARouter.getInstance().navigation(IDeviceService
                .class);
        if (service != null) {
            return service.getMacAddress();
        }
        return "";
    }

    public static String getAndroidId() {
        IDeviceService service = ARouter.getInstance().navigation(IDeviceService
                .class);
        if (service != null) {
            return service.getAndroidId();
        }
        return "";
    }

    public static String getOaid() {
        IDeviceService service = ARouter.getInstance().navigation(IDeviceService
                .class);
        if (service != null) {
            return service.getOaid();
        }
        return "";
    }
}
