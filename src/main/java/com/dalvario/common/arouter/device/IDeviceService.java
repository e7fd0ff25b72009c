/*
 * Provider contract, found through ARouter, that returns device identifier strings to
 * DeviceServiceHelper.
 */
package com.dalvario.common.arouter.device;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @des 获取设备唯一信息
 */

public interface IDeviceService extends IProvider {

    String getDeviceId();

    String getImei();

    String getMacAddress();

    String getAndroidId();

    String getOaid();
}
