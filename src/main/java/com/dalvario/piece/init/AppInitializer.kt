/*
 * Sets up app-wide services at startup. init() first touches PieceDataManager, then registers the
 * "piece" domain with RetrofitUrlManager, then initializes sensors. The registered listener builds
 * device parameters and headers when it is called. addHead relies on buildSecurityToken and on the
 * token stored in MmkvStore. getApplication reads the Application from a different AppInitializer
 * class in common.base.app.
 */
package com.dalvario.piece.init

import android.app.Application
import com.dalvario.common.arouter.device.DeviceServiceHelper
import com.dalvario.common.base.http.bean.DomainNameHub
import com.dalvario.common.base.http.urlmanager.RetrofitUrlManager
import com.dalvario.common.util.Base64Encoder
import com.dalvario.common.util.DateUtils
import com.dalvario.common.util.MmkvStore
import com.dalvario.common.util.SignUtil
import com.dalvario.device.info.ChannelHelper
import com.dalvario.device.info.DeviceInfo
import com.dalvario.lib_sensors.SensorsInitializer
import com.dalvario.piece.config.DomainConfig
import com.dalvario.piecedb.data.PieceDataManager

class AppInitializer {
    
    /**
     * A Kotlin object is initialized on first access, so the single instance is created on the
     * first getInstance call.
     */
    private object SingletonHolder {
        val instance = AppInitializer()
    }
    
    companion object {
        fun getInstance(): AppInitializer {
            return SingletonHolder.instance
        }
    }
    
    fun init() {
        // The return value is discarded. The call is made only so the singleton is obtained before
        // the domain setup.
        PieceDataManager.getInstance()
        RetrofitUrlManager.getInstance().putDomain(
            "piece",
            DomainNameHub(DomainConfig.getDomain())
                .addListener(object : DomainNameHub.AddRetrofitListener {
                    override fun addParams(): Map<String, Any> {
                        val params = HashMap<String, Any>()
                        params["deviceToken"] = DeviceInfo.getDeviceId()
                        params["deviceUniqueCode"] = DeviceInfo.getUtdid()
                        params["appPackage"] = DeviceInfo.getPackageName()
                        params["appChannel"] = ChannelHelper.getChannel()
                        params["appVersion"] = DeviceInfo.getAppVersion()
                        params["androidID"] = DeviceInfo.getAndroidId()
                        params["brand"] = DeviceInfo.getBrand()
                        params["sdkVersion"] = DeviceInfo.getSdkVersion()
                        params["model"] = DeviceInfo.getModel()
                        params["operatingSystem"] = "ANDROID"
                        return params
                    }

                    override fun addHead(): Map<String, Any> {
                        val headers = HashMap<String, Any>()
                        headers["Security"] = buildSecurityToken()
                        // The token is read each time addHead runs, not once during init, so the
                        // header follows the currently stored token.
                        val token = MmkvStore.getInstance().token
                        headers["Authorization"] = "Bearer $token"
                        return headers
                    }
                })
        )
        initSensors()
    }
    
    // Base64 of the device/app parameters, followed by its salted signature
    fun buildSecurityToken(): String {
        // Builds a query-style string such as p=pkg&c=ch&v=1.0&d=id&u=ut&t=x. The t value comes
        // from DateUtils.generateUniqueId on each call.
        val security = "p=" + DeviceInfo.getPackageName() +
            "&c=" + ChannelHelper.getChannel() +
            "&v=" + DeviceInfo.getAppVersion() +
            "&d=" + DeviceInfo.getDeviceId() +
            "&u=" + DeviceInfo.getUtdid() +
            "&t=" + DateUtils.generateUniqueId()
        // Trimming strips leading and trailing whitespace, so the signed text is exactly the text
        // that is sent.
        val encoded = Base64Encoder.encode(security.toByteArray()).trim()
        // The result is the encoded text, a dot, then the signature of the encoded text with the
        // fixed salt appended.
        return encoded + "." + SignUtil.sign(encoded + "YOUR_SIGN_SALT")
    }
    
    fun getApplication(): Application {
        // Uses the fully qualified name because this class has the same simple name as the one it
        // delegates to.
        return com.dalvario.common.base.app.AppInitializer.getInstance().application
    }
    
    private fun initSensors() {
        SensorsInitializer.init(
            getApplication(),
            DeviceServiceHelper.getDeviceId(),
            false,
            ""
        )
    }
}
