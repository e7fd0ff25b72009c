/*
 * Saves a list of PieceDay records through RxTasks, and loads one date's records on an IO thread
 * before handing them to the view on the UI thread.
 */
package com.dalvario.piecemain.ui.add

import com.dalvario.common.rxutil2.task.RxTasks
import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.callback.TaskCallback
import com.dalvario.common.util.DateUtils
import com.dalvario.piecedb.data.PieceDataManager
import com.dalvario.piecedb.bean.PieceDay
import com.dalvario.piecemain.base.PieceBasePresenter

class AddPresenter(iAddView: AddPieceView) : PieceBasePresenter<AddPieceView>(iAddView) {
    fun saveDays(list: ArrayList<PieceDay>) {
        RxTasks.execute(list, {
            PieceDataManager.getInstance().savePieceDays(this)
        })
        // finishAct runs as soon as execute returns; nothing here waits for the save to report
        // completion.
        view.finishAct()
    }

    fun loadDayDetail(date: String) {
        RxTimer.execute(object : TaskCallback<String?, ArrayList<PieceDay>?>(date) {
            override fun doInIOThread(str: String?): ArrayList<PieceDay> {
                // A null date falls back to today's date.
                return PieceDataManager.getInstance().getPieceDays(str ?: DateUtils.getTodayDate())
            }

            override fun doInUIThread(result: ArrayList<PieceDay>?) {
                // A null result becomes an empty list, so the view always receives a list.
                view.setDayDetail(result ?: ArrayList())
            }
        })
    }
}
