/*
 * Provider contract, found through ARouter, for recording a named event with optional JSON
 * properties.
 */
package com.dalvario.common.arouter.sensor;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

public interface ISensorService extends IProvider {

    void trackEvent(String eventName);

    void trackEvent(String eventName, JSONObject json);
}
