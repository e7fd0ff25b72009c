/*
 * Static helpers, callable from Java via @JvmStatic, that forward to StringUtils, ToastUtils and
 * SensorServiceHelper without changing the arguments.
 */
package app.common

import com.dalvario.common.arouter.sensor.SensorServiceHelper
import com.dalvario.common.util.StringUtils
import com.dalvario.common.util.ToastUtils
import org.json.JSONObject

object TrackingUtils {

    @JvmStatic
    fun isBlank(text: String): Boolean {
        return StringUtils.isEmpty(text)
    }

    @JvmStatic
    fun toastObject(any: Any) {
        // The toast shows any.toString(), so the text depends on the object's toString override.
        ToastUtils.showToast(any.toString())
    }

    @JvmStatic
    fun trackEvent(eventName: String) {
        SensorServiceHelper.trackEvent(eventName)
    }

    @JvmStatic
    fun trackEventWithValue(eventName: String, value: JSONObject) {
        SensorServiceHelper.trackEvent(eventName, value)
    }
}
