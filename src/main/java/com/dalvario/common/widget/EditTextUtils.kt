/*
 * Reads an EditText's content and trims it, giving an empty string when the text is null.
 */
package com.dalvario.common.widget

import android.widget.EditText

object EditTextUtils {
    @JvmStatic
    fun getTrimmedText(editText: EditText): String {
        return editText.text?.toString()?.trim() ?: ""
    }
}
