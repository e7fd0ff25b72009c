/*
 * Shows a dialog that back presses and outside taps cannot close, so its Next view is the only
 * close action wired here. That view calls the supplied listener and then dismisses.
 */
package com.dalvario.piecemain.widget.dialog.permission

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalvario.piecemain.R
import com.dalvario.piecemain.base.PieceBaseDialog

class PermissionNextDialog(context: Context, nextClickListener: NextClickListener): PieceBaseDialog<Any>(context),
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvNext -> {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                listener.clickNext()
                dismiss()
            }
        }
    }

    private var listener:NextClickListener
    init {
        listener = nextClickListener
    }
    override fun getLayoutId(): Int = R.layout.piece_permisson_dialog

    override fun initEvent() {
        setCancelable(false)
        findViewById<TextView>(R.id.tvNext).setOnClickListener(this)
    }

    override fun initWidget() {
    }

}
