package com.dalvario.piecemain.base

import android.content.Context
import com.dalvario.common.base.BaseDialog

/**
 * Base for dialogs in this module.
 */
abstract class PieceBaseDialog<P>(context: Context): BaseDialog<P>(context) {
}
