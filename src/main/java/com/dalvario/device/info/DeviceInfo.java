/*
 * Static accessors for app and device identity values, which read the Application from
 * AppInitializer. The version name and Android ID are kept in static fields. The device id is the
 * package name joined with the UTUtdid value and passed through SignUtil.sign.
 */
package com.dalvario.device.info;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.dalvario.common.base.app.AppInitializer;
import com.dalvario.common.util.SignUtil;
import com.dalvario.common.util.StringUtils;
import com.ta.utdid2.device.UTUtdid;

public class DeviceInfo {


    private static String cachedBrand = "";

    private static String cachedChannel = "";

    private static String cachedVersionName = "";

    private static String cachedModel = "";

    private static String cachedAndroidId = "";

    /**
     * Captured when the class is first loaded, so AppInitializer must already hold the application
     * before any DeviceInfo method is called.
     */
    private static Application app = AppInitializer.getInstance().getApplication();


    public static String getAppVersion() {
        PackageManager manager = app.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(app.getPackageName(), 0);
            // Re-read on every call; when the package lookup fails, the previously stored name,
            // initially empty, is returned.
            cachedVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return cachedVersionName;
    }

    public static String getBrand() {
        return Build.BRAND;
    }


    public static String getAndroidId() {
        if (StringUtils.isEmpty(cachedAndroidId)) {
            cachedAndroidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // A null or empty lookup is retried on the next call and is reported as an empty string.
        return !StringUtils.isEmpty(cachedAndroidId) ? cachedAndroidId : "";
    }


    public static String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 应用包名
     */
    public static String getPackageName() {
        return AppInitializer.getInstance().getApplication().getPackageName();
    }


    public static String getDeviceId() {
        String id = getPackageName() + getUtdid();
        return SignUtil.sign(id);
    }


    public static String getUtdid() {
        String result = "";
        try {
            // Any exception from UTUtdid yields an empty string, in which case getDeviceId signs
            // the package name alone.
            result = UTUtdid.instance(AppInitializer.getInstance().getApplication()).getValue();
        } catch (Exception e) {
        }
        return result;
    }

}
