/*
 * Adapts TextWatcher to optional Kotlin lambdas. Each override passes its arguments unchanged to
 * its lambda and does nothing when none is set. Only the onTextChanged lambda can be assigned
 * here.
 */
package com.dalvario.common.widget

import android.text.Editable
import android.text.TextWatcher

class EditTextWatcher : TextWatcher {

    private var beforeTextChangedListener: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    private var afterTextChangedListener: ((Editable?) -> Unit)? = null
    private var onTextChangedListener: ((CharSequence?, Int, Int, Int) -> Unit)? = null

    fun setOnTextChanged(func: (CharSequence?, Int, Int, Int) -> Unit) {
        onTextChangedListener = func
    }

    override fun afterTextChanged(editable: Editable?) {
        afterTextChangedListener?.invoke(editable)
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        beforeTextChangedListener?.invoke(text, start, count, after)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // The argument order is start, before, count. beforeTextChanged passes start, count, after
        // instead.
        onTextChangedListener?.invoke(text, start, before, count)
    }
}
