/*
 * Shows a wheel picker filled with the shared day options and reports the chosen cycle to a
 * listener set by the caller. A numeric start string preselects a wheel row. Confirm reads the
 * wheel again, turns the index back into a 1-based number, passes it through
 * StringUtils.formatTwoDigits to the listener and dismisses. Cancel only dismisses. Both buttons
 * share one NoDoubleClickListener, which routes taps to onNoDoubleClick.
 */
package com.dalvario.piecemain.widget.dialog.attendance

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.util.NumberUtils
import com.dalvario.common.util.StringUtils
import com.dalvario.common.widget.WheelView
import com.dalvario.piecemain.R
import com.dalvario.piecemain.constants.PieceConstants
import com.dalvario.piecemain.base.PieceBaseDialog

class AttendCycleDialog(
    context: Context,
    start: String
) : PieceBaseDialog<Any>(context), NoDoubleClickListener.ClickCallback {
    private var startValue = ""
    private var cycleListener: OnCycleSelectListener? = null
    private var selectedIndex:Int=0
    init {
        startValue=start
    }

    override fun getLayoutId(): Int =R.layout.piece_attend_set_dialog_layout

    override fun initEvent() {
        val listener=NoDoubleClickListener(this)
        val cancel:TextView = findViewById(R.id.tvCancle)
        cancel.setOnClickListener(listener)
        val confirm:TextView = findViewById(R.id.tvConfim)
        confirm.setOnClickListener(listener)
        val attendCycle:WheelView = findViewById(R.id.wheelAttendcycle)
        attendCycle.setData(PieceConstants.DayOptionHolder.instance.dayOptions)

        // The start value is 1-based, the wheel index 0-based
        if (!StringUtils.isEmpty(startValue) && NumberUtils.isDigits(startValue)) {
            // For example "3" gives index 2, while "0" gives -1 and falls back to the first row.
            selectedIndex = startValue.toInt() - 1
            if(selectedIndex<0){
                selectedIndex=0
            }
        }
        attendCycle.setDefault(selectedIndex)

    }

    override fun initWidget() {
    }

    override fun onNoDoubleClick(view: View?) {
        when(view?.id){
            R.id.tvCancle->dismiss()
            R.id.tvConfim->{
                // Adding 1 undoes the shift made in initEvent; if no listener was set, confirm
                // just closes the dialog.
                cycleListener?.onCycleSelected(
                    StringUtils.formatTwoDigits(findViewById<WheelView>(R.id.wheelAttendcycle)
                    .selected + 1)
                )
                dismiss()
            }
        }
    }
    /**
     * Returns the dialog itself so the call can be chained after construction.
     */
    fun setCycleListener(onClickListener: OnCycleSelectListener):AttendCycleDialog{
        cycleListener=onClickListener
        return this
    }
    interface OnCycleSelectListener{
        fun onCycleSelected(cycle:String)
    }
}
