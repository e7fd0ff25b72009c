/*
 * Application entry point that installs MultiDex, stores itself, starts the MobSDK and the module
 * initializers, and then registers a PushReceiver for custom push messages.
 */
package com.dalvario.piece

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import com.dalvario.device.core.DeviceHelper
import com.mob.MobSDK
import com.mob.pushsdk.MobPush

/**
 * @Description: 多组件模式
 */
class BaseApp : Application() {

    var baseApp: BaseApp? = null

    companion object

    /**
     * Returns null until onCreate has stored the instance.
     */
    fun getApplication(): Application? {
        return baseApp
    }

    /**
     * Runs the common initializer, sets its build type to release, then runs the device helper and
     * the piece initializer, in that order.
     */
    fun loadModuleApplicationService() {
        com.dalvario.common.base.app.AppInitializer.getInstance().init()
        com.dalvario.common.base.app.AppInitializer.getInstance().setBuildType("release")
        DeviceHelper.getInstance().init()
        com.dalvario.piece.init.AppInitializer.getInstance().init()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        baseApp = this
        MobSDK.init(this)
        com.dalvario.common.base.app.AppInitializer.getInstance().setApplication(baseApp)
        loadModuleApplicationService()
        MobPush.addPushReceiver(PushReceiver())
    }
}
