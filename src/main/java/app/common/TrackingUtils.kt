@file:JvmName("TrackingUtils")

package app.common

import com.dalvario.common.arouter.sensor.SensorServiceHelper
import com.dalvario.common.util.StringUtils
import com.dalvario.common.util.ToastUtils
import org.json.JSONObject

/**
 * Delegates to StringUtils.isEmpty, so whether whitespace counts as blank depends on that helper.
 */
fun String.isBlank(): Boolean {
    return StringUtils.isEmpty(this)
}

/**
 * Shows the object as a toast rather than writing a log.
 */
fun Any.logObject() {
    ToastUtils.showToast(this.toString())
}

fun String.trackEvent() {
    SensorServiceHelper.trackEvent(this)
}

fun String.trackEventWithValue(value: JSONObject) {
    SensorServiceHelper.trackEvent(this, value)
}
