/*
 * Reads and updates the stored attendance cycle start through PieceDataManager on an IO thread,
 * then reports the value to the view on the UI thread.
 */
package com.dalvario.piecemain.ui.attendance

import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.callback.TaskCallback
import com.dalvario.common.util.StringUtils
import com.dalvario.piecedb.data.PieceDataManager
import com.dalvario.piecemain.base.PieceBasePresenter

class AttendancePresenter(iAttendanceSetView: IAttendanceSetView) : PieceBasePresenter<IAttendanceSetView>(iAttendanceSetView) {
    fun loadAttendanceCycle() {
        // The read needs no input, so the callback is seeded with null.
        RxTimer.execute(object : TaskCallback<String?, String?>(null) {
            override fun doInIOThread(str: String?): String {
                return PieceDataManager.getInstance().attendanceCycleStartStr
            }

            override fun doInUIThread(result: String?) {
                // A null stored value shows as "01", which the view maps to the first day option.
                view.setAttendanceCycle(result ?: "01")
            }

        })
    }

    fun updateAttendanceCycle(start: String) {
        RxTimer.execute(object : TaskCallback<String?, String?>(start) {
            override fun doInIOThread(str: String?): String {
                return PieceDataManager.getInstance().updateAttendanceCycleStart(str)
            }

            override fun doInUIThread(result: String?) {
                // Only a non-empty update result refreshes the view and closes the screen; an
                // empty result leaves the screen open with nothing changed.
                if (!StringUtils.isEmpty(result)) {
                    view.setAttendanceCycle(result ?: "01")
                    view.finishAct()
                }
            }

        })
    }
}
