package com.dalvario.piecemain.bean

/**
 * The results of a "browser" push: the page to open.
 */
data class PushBrower(var url: String? = null)
