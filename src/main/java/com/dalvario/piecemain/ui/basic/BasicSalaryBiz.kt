/*
 * Loads and saves basic salary records through PieceDataManager and reports the results to
 * BasicSalaryView. Each load or save is passed to RxTimer.execute as a TaskCallback:
 * doInBackground calls the data manager, and onResult forwards the outcome to the view.
 * loadAttendenceCycle instead reads the cycle directly on the calling thread and hands its start
 * date to the view.
 */
package com.dalvario.piecemain.ui.basic

import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.callback.TaskCallback
import com.dalvario.common.util.StringUtils
import com.dalvario.piecedb.data.PieceDataManager
import com.dalvario.piecedb.bean.BasicSalary
import com.dalvario.piecemain.base.PieceBasePresenter

class BasicSalaryBiz(view: BasicSalaryView) : PieceBasePresenter<BasicSalaryView>(view) {
    fun loadBasicSalary() {
        RxTimer.execute(object : TaskCallback<String, BasicSalary>(null) {
            override fun doInBackground(id: String?): BasicSalary {
                return PieceDataManager.getInstance().latestBasicSalary
            }

            override fun onResult(basicSalary: BasicSalary?) {
                // Clearing the date makes a non-first save wait until the user picks a new date in
                // the activity.
                basicSalary?.effectiveDate = null
                view.setBasicSalary(basicSalary)
            }
        })
    }

    public fun saveBasicSalary(currentBasicSalary: BasicSalary?) {
        // A null record is left alone, while an empty date defaults to the same epoch date used
        // for first-time saves.
        if ( StringUtils.isEmpty(currentBasicSalary?.effectiveDate) && null != currentBasicSalary){
            currentBasicSalary?.effectiveDate = "1970-01-01"
        }
        RxTimer.execute(object : TaskCallback<BasicSalary, Boolean>(currentBasicSalary) {
            override fun doInBackground(currentBasicSalary: BasicSalary?): Boolean? {
                return PieceDataManager.getInstance().saveBasicSalary(currentBasicSalary)
            }

            override fun onResult(result: Boolean?) {
                // A null result counts as success; only an explicit false shows the failure toast.
                if (result ?: true) {
                    view.saveSucess()
                } else {
                    view.showToast("保存失败")
                }

            }
        })
    }

    fun loadAttendenceCycle() {
        // Reads cycle 0 synchronously, then passes only its startDate on.
        val attendanceCycle = PieceDataManager.getInstance().getAttendanceCycle(0)
        view.setAttendenceCycle(attendanceCycle.startDate)
    }

    fun loadBasicSalaryLog() {
        RxTimer.execute(object : TaskCallback<String, List<BasicSalary>>(null) {
            override fun doInBackground(id: String?): List<BasicSalary> {
                return PieceDataManager.getInstance().basicSalaryList
            }

            override fun onResult(basicSalaryList: List<BasicSalary>?) {
                view.setLog(basicSalaryList)
            }
        })

    }

}
