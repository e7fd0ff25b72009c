package com.dalvario.common.rxutil2.permission;

/**
 * 权限申请结果
 */
public interface PermissionResultCallback {

    /**
     * 全部授予
     */
    void onGranted();

    /**
     * 被拒绝，还可以再次申请
     */
    void onDenied();

    /**
     * 被拒绝且不再询问，需到应用设置中开启
     */
    void onDeniedForever();
}
