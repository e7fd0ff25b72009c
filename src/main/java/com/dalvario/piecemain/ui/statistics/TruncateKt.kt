/*
 * Cuts any string longer than four characters to its first four plus "...".
 */
package com.dalvario.piecemain.ui.statistics

/**
 * 对超过长度的文字进行截取
 */
fun String.truncate(): String {
    return truncateText(this)
}

private fun truncateText(str: String): String {
    val length = str.length
    if (length > 4) {
        return str.substring(0,4) + "..."
    }
    return str
}
