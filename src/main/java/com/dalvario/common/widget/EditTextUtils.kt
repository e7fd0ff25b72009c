@file:JvmName("EditTextUtils")

package com.dalvario.common.widget

import android.widget.EditText

fun EditText.getTrimmedText(): String {
    // Never returns null; a null text yields an empty string.
    return text?.toString()?.trim() ?: ""
}
