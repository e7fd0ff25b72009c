/*
 * Mutable holder of a piece count and a salary. The custom accessors pass values through
 * unchanged, and the count can also be read as a formatted string.
 */
package com.dalvario.piecemain.bean

import com.dalvario.common.util.NumberUtils

class MonthData{
    var pieceCount:Double = 0.0
    get() = field
    set(value) {
        field = value
    }
    var pieceSalary:Double = 0.0
    get() = field
    set(value) {
        field = value
    }
    fun getPieceCountStr():String{
        return NumberUtils.formatNoTrailingZero(pieceCount)
    }
}
