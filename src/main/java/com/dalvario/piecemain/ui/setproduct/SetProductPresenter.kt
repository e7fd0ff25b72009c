/*
 * Loads the stored piece items on a background task and hands them to the view, which gets an
 * empty list when the result is null or empty. Saving passes the given list to the data manager's
 * sort call through a task whose result is not read.
 */
package com.dalvario.piecemain.ui.setproduct

import com.dalvario.common.rxutil2.task.RxTasks
import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.callback.TaskCallback
import com.dalvario.piecedb.bean.PieceItem
import com.dalvario.piecedb.data.PieceDataManager
import com.dalvario.piecemain.base.PieceBasePresenter

class SetProductPresenter(view: ProductListView) : PieceBasePresenter<ProductListView>(view) {
    fun loadProductList() {
        RxTimer.doTask(object : TaskCallback<String?, ArrayList<PieceItem>>(null) {
            override fun doInBackground(data: String?): ArrayList<PieceItem> {
                return PieceDataManager.getInstance().pieceItems
            }

            override fun onResult(list: ArrayList<PieceItem>?) {
                if (list != null && list.isNotEmpty()) {
                    view.setProductList(list)
                } else view.setProductList(arrayListOf())
            }
        })
    }

    fun saveProducts(products: ArrayList<PieceItem>) {
        RxTasks.execute(products) { PieceDataManager.getInstance().sortPieceItems(this) }
    }

}
