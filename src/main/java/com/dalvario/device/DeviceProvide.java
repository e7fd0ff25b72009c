package com.dalvario.device;

import android.content.Context;

import com.dalvario.common.arouter.device.IDeviceService;
import com.dalvario.device.info.ChannelHelper;
import com.dalvario.device.info.DeviceInfo;

/**
 * Adapts IDeviceService to the static DeviceInfo and ChannelHelper helpers. Those take the
 * application from AppInitializer, so init needs the context for nothing.
 */
public class DeviceProvide implements IDeviceService {
    @Override
    public String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }

    @Override
    public String getVersionName() {
        return DeviceInfo.getAppVersion();
    }

    @Override
    public String getModel() {
        return DeviceInfo.getModel();
    }

    @Override
    public String getChannel() {
        return ChannelHelper.getChannel();
    }

    @Override
    public String getPackageName() {
        return DeviceInfo.getPackageName2();
    }

    @Override
    public void init(Context context) {

    }
}
