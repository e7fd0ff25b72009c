/*
 * Loads the attendance cycle for a month offset on an RxTimer task and hands it to the view.
 * showCycle then builds the cycle's label text and reports it through showCycleText.
 */
package com.dalvario.piecemain.ui.statistics

import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.base.RxTask
import com.dalvario.common.util.DateUtils
import com.dalvario.common.util.StringUtils
import com.dalvario.piecedb.bean.AttendanceCycle
import com.dalvario.piecedb.data.PieceDataManager
import com.dalvario.piecemain.base.PieceBasePresenter

class StatisticsCyclePresenter(view: AttendanceCycleView) : PieceBasePresenter<AttendanceCycleView>(view) {

    fun loadCycle(month: Int) {
        RxTimer.execute(object : RxTask<Int?, AttendanceCycle>(month) {
            override fun doInBackground(t: Int?): AttendanceCycle {
                return PieceDataManager.getInstance().getAttendanceCycle(t ?: 0)
            }

            override fun onResult(result: AttendanceCycle?) {
                result.let { view.showAttendanceCycle(result) }
            }
        })
    }

    fun showCycle(cycle:AttendanceCycle?){
        val startDate = cycle?.startDate
        val endDate = cycle?.endDate
        val startString = startDate?.split("-")
        val end = endDate?.split("-")
        // Dates are split on "-" into year, month and day, and the short form keeps only month and
        // day, so YYYY-MM-DD to YYYY-MM-DD becomes MM.DD-MM.DD.
        var cycleValue ="${startString?.get(1)}.${startString?.get(2)}-${end?.get(1)}.${end?.get(2)}"
        // If either end's year differs from the current year, both ends use the full YYYY.MM.DD
        // form.
        if(!StringUtils.isEqual(startString?.get(0),DateUtils.getCurrentYear()) || !StringUtils.isEqual(end?.get(0),DateUtils.getCurrentYear()))
            cycleValue ="${startString?.get(0)}.${startString?.get(1)}.${startString?.get(2)}-${end?.get(0)}.${end?.get(1)}.${end?.get(2)}"
        view.showCycleText(cycleValue)

    }
}
