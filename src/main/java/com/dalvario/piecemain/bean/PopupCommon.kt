/*
 * Mutable data class for one popup's settings, pairing its configured showTimes with
 * alreadyShowCount, the number of times it has already been shown.
 */
package com.dalvario.piecemain.bean

/**
 * Every property has a default, so the class can be built with no arguments and filled in
 * afterwards.
 */
data class PopupCommon(
        var id: Int = 0,
        var recordDay: Int = 0,
        var delayTime: Long = 0,
        var isRecord: Boolean = false,
        var category: String? = null,
        var name: String? = null,
        var actionKey: String? = null,
        var actionValue: String? = null,
        var picture: String? = null,
        var statisticalEvent: String? = null,
        var showTimes: Int = 0,
        var alreadyShowCount: Int = 0)//已经显示的次数
