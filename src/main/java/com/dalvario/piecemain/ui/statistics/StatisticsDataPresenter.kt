package com.dalvario.piecemain.ui.statistics

import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.base.RxTask
import com.dalvario.piecedb.bean.AttendanceCycle
import com.dalvario.piecedb.bean.StatisticsItem
import com.dalvario.piecedb.util.PieceDbUtil
import com.dalvario.piecemain.base.PieceBasePresenter

class StatisticsDataPresenter(view: StatisticsView) : PieceBasePresenter<StatisticsView>(view) {

    /*获取基本工资*/
    fun loadBasicSalary(attendanceCycle: AttendanceCycle?) {
        // A null cycle starts no task and showTotal is not called.
        attendanceCycle?.apply {
            RxTimer.execute(object : RxTask<AttendanceCycle?, Double>(attendanceCycle) {
                override fun doInBackground(t: AttendanceCycle?): Double {
                    // Basic salary is looked up by the cycle's end date.
                    val basicSalary = PieceDbUtil.get().getBasicSalary(t?.endDate)
                    return basicSalary.basicSalary
                }

                override fun onResult(result: Double) {
                    view.showTotal(result)
                }
            })
        }
    }

    /**
     * Count and income loads both report through showStatisticsList, so the caller knows which
     * list it gets by which method it called.
     */
    fun loadStatisticsCount(attendanceCycle: AttendanceCycle?) {
        RxTimer.execute(object : RxTask<AttendanceCycle?, ArrayList<StatisticsItem>>(attendanceCycle) {
            override fun doInBackground(t: AttendanceCycle?): ArrayList<StatisticsItem> {
                // A null cycle is passed to the query unchanged.
                return PieceDbUtil.get().queryStatisticsCount(t)
            }

            override fun onResult(result: ArrayList<StatisticsItem>) {
                view.showStatisticsList(result)
            }
        })
    }

    fun loadStatisticsIncome(attendanceCycle: AttendanceCycle?) {
        RxTimer.execute(object : RxTask<AttendanceCycle?, ArrayList<StatisticsItem>>(attendanceCycle) {
            override fun doInBackground(t: AttendanceCycle?): ArrayList<StatisticsItem> {
                return PieceDbUtil.get().queryStatisticsIncome(t)
            }

            override fun onResult(result: ArrayList<StatisticsItem>) {
                view.showStatisticsList(result)
            }
        })
    }
}
