/*
 * Static entry points for event tracking. Each call looks up the ISensorService provider through
 * ARouter and forwards to it. When no provider is found, the event is dropped silently.
 */
package com.dalvario.common.arouter.sensor;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONObject;

public class SensorServiceHelper {

    public static void trackEvent(String eventName) {
        ISensorService service = ARouter.getInstance().navigation(ISensorService.class);
        if (null == service) {
            return;
        }
        service.trackEvent(eventName);
    }

    public static void trackEvent(String eventName, JSONObject json) {
        ISensorService service = ARouter.getInstance().navigation(ISensorService.class);
        if (null == service) {
            return;
        }
        service.trackEvent(eventName, json);
    }
}
