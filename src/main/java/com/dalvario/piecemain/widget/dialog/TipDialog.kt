/*
 * Shows a message with confirm and cancel buttons and reports the tap to an optional
 * TipDialogListener. The setters return the dialog so they can be chained. Their values reach the
 * views only in initEvent, and an empty title or confirm text keeps the layout's own text. Each
 * tap calls the listener first and then closes the dialog, unless setDismissOnClick(false) was
 * used.
 */
package com.dalvario.piecemain.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.base.BaseDialog
import com.dalvario.common.util.StringUtils
import com.dalvario.piecemain.R

class TipDialog(context: Context, private var content: String) : BaseDialog<Any>(context), NoDoubleClickListener.ClickCallback {

    private var title: String? = null
    private var confirmText: String? = null
    private var cancelText: String? = null
    /**
     * When false, neither button closes the dialog, so closing it is left to the listener.
     */
    private var dismissOnClick = true

    private var listener: TipDialogListener? = null

    interface TipDialogListener {
        fun onConfirm()
        fun onCancel()
    }

    fun setTitle(title: String): TipDialog {
        this.title = title
        return this
    }

    fun setConfirmText(text: String): TipDialog {
        this.confirmText = text
        return this
    }

    fun setListener(onClickListener: TipDialogListener) : TipDialog {
        listener = onClickListener
        return this
    }

    fun setDismissOnClick(dismissOnClick : Boolean) : TipDialog{
        this.dismissOnClick = dismissOnClick
        return this
    }

    override fun onNoDoubleClick(view: View?) {
        when (view?.id) {
            R.id.tvCancle -> {
                listener?.onCancel()
                if (dismissOnClick) {
                    dismiss()
                }
            }
            R.id.tvConfirm -> {
                listener?.onConfirm()
                if (dismissOnClick) {
                    dismiss()
                }
            }
            else -> {
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.piece_tip_dialog_layout
    }

    override fun initWidget() {

    }

    override fun initEvent() {
        // The constructor's content always replaces the layout's message text, while the other
        // texts are optional.
        findViewById<TextView>(R.id.tvContent).text = content
        if (!StringUtils.isEmpty(title))
            findViewById<TextView>(R.id.tvTitle).text = title
        if (!StringUtils.isEmpty(confirmText))
            findViewById<TextView>(R.id.tvConfirm).text = confirmText
        if (!StringUtils.isEmpty(cancelText))
            findViewById<TextView>(R.id.tvCancle).text = cancelText
        val nonDoubleClickListener = NoDoubleClickListener(this)
        findViewById<TextView>(R.id.tvCancle).setOnClickListener(nonDoubleClickListener)
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener(nonDoubleClickListener)
    }
}
