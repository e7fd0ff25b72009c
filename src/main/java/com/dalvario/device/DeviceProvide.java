package com.dalvario.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dalvario.common.arouter.device.IDeviceService;
import com.dalvario.device.info.ChannelHelper;
import com.dalvario.device.info.DeviceInfo;

/**
 * Adapts IDeviceService to the static DeviceInfo and ChannelHelper helpers. Those take the
 * application from AppInitializer; the platform values (IMEI, MAC) use the context from init.
 */
public class DeviceProvide implements IDeviceService {
    private Context context;

    @Override
    public String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }

    public String getVersionName() {
        return DeviceInfo.getAppVersion();
    }

    public String getModel() {
        return DeviceInfo.getModel();
    }

    public String getChannel() {
        return ChannelHelper.getChannel();
    }

    public String getPackageName() {
        return DeviceInfo.getPackageName();
    }

    /**
     * Needs READ_PHONE_STATE; without it, or without a phone, the platform refuses and "" is
     * returned.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public String getImei() {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephony.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    @Override
    public String getMacAddress() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wifi.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }

    @Override
    public String getAndroidId() {
        return DeviceInfo.getAndroidId();
    }

    /**
     * The OAID comes from the phone maker's identifier service, which this build does not carry.
     */
    @Override
    public String getOaid() {
        return "";
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
