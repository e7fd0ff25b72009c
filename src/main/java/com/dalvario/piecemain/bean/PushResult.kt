package com.dalvario.piecemain.bean

/**
 * The content of a push message, filled by Gson. backgroundShow / foregroundShow tell whether a
 * notification is shown while the app is in the background / foreground; type tells MainActivity
 * how to open it ("browser" opens the web page in results).
 */
data class PushResult<T>(
        var title: String? = null,
        var content: String? = null,
        var type: String? = null,
        var backgroundShow: Boolean = false,
        var foregroundShow: Boolean = false,
        var results: T? = null)
