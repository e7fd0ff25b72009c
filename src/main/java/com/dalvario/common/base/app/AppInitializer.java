package com.dalvario.common.base.app;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Holds the Application and the build type for the common module. The Application must be set
 * (BaseApp.onCreate) before anything reads it.
 */
public class AppInitializer {
    private static volatile AppInitializer instance;
    private Application application;
    // The build type, e.g. "release" (see BuildUtils.isDebug).
    private String buildType;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Process-wide setup of the common module, run once at app start.
     */
    public void init() {
        // The service lookup (DeviceServiceHelper, SensorServiceHelper) needs the application.
        ARouter.init(application);
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public String getBuildType() {
        return buildType;
    }
}
