/*
 * Implements ISensorService by forwarding to SensorsTracker. A name-only event becomes an
 * AppClickTrack click, and an event with properties is tracked as given; init does nothing.
 */
package com.dalvario.lib_sensors;

import android.content.Context;

import com.dalvario.common.arouter.sensor.ISensorService;

import org.json.JSONObject;

public class SensorProvide  implements ISensorService {


    @Override
    public void trackEvent(final String eventName) {
        SensorsTracker.trackClick(eventName);
    }

    @Override
    public void trackEvent(final String eventName, final JSONObject jsonObject) {
        SensorsTracker.track(eventName,jsonObject);
    }

    @Override
    public void init(final Context context) {

    }
}
