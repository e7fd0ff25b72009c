package com.dalvario.piecemain.base

import android.content.Context
import com.dalvario.common.base.BaseDialog
import com.dalvario.common.base.BasePresenter

/**
 * Base for dialogs in this module. The out variance lets a dialog typed with a presenter subtype
 * be used where the base presenter type is expected.
 */
abstract class PieceBaseDialog<out P: BasePresenter<*,*>>(context: Context): BaseDialog<P>(context) {
}
