/*
 * Fetches figures for the statistics pages on background RxTimer tasks and passes each result to
 * the view: a basic salary total, a per-item piece count list or a per-item income list. The count
 * and income loaders both deliver through showStatisticsList, so the callback alone does not tell
 * the view which kind arrived. The caller knows by which loader it invoked.
 */
package com.dalvario.piecemain.ui.statistics

import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.base.RxTask
import com.dalvario.piecedb.bean.AttendanceCycle
import com.dalvario.piecedb.bean.StatisticsItem
import com.dalvario.piecedb.data.PieceDataManager
import com.dalvario.piecemain.base.PieceBasePresenter

class StatisticsDataPresenter(view: StatisticsView) : PieceBasePresenter<StatisticsView>(view) {

    /*获取基本工资*/
    fun loadBasicSalary(attendanceCycle: AttendanceCycle?) {
        // A null cycle starts no task, so showTotal is not called for it.
        attendanceCycle?.apply {
            RxTimer.execute(object : RxTask<AttendanceCycle?, Double>(attendanceCycle) {
                override fun doInBackground(t: AttendanceCycle?): Double {
                    // Only the cycle's end date is passed for the salary lookup.
                    val basicSalary = PieceDataManager.getInstance().getBasicSalary(t?.endDate)
                    return basicSalary.basicSalary
                }

                override fun onResult(result: Double) {
                    view.showTotal(result)
                }
            })
        }
    }

    fun loadStatisticsCount(attendanceCycle: AttendanceCycle?) {
        RxTimer.execute(object : RxTask<AttendanceCycle?, ArrayList<StatisticsItem>>(attendanceCycle) {
            override fun doInBackground(t: AttendanceCycle?): ArrayList<StatisticsItem> {
                // Unlike loadBasicSalary, this loader and the income loader pass a null cycle on
                // to the data layer.
                return PieceDataManager.getInstance().getPieceCountStatistics(t)
            }

            override fun onResult(result: ArrayList<StatisticsItem>) {
                view.showStatisticsList(result)
            }
        })
    }

    fun loadStatisticsIncome(attendanceCycle: AttendanceCycle?) {
        RxTimer.execute(object : RxTask<AttendanceCycle?, ArrayList<StatisticsItem>>(attendanceCycle) {
            override fun doInBackground(t: AttendanceCycle?): ArrayList<StatisticsItem> {
                return PieceDataManager.getInstance().getPieceMoneyStatistics(t)
            }

            override fun onResult(result: ArrayList<StatisticsItem>) {
                view.showStatisticsList(result)
            }
        })
    }
}
