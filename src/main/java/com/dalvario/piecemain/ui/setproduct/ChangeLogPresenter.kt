/*
 * Runs product history lookups and product state changes for the product management screen as
 * RxTask jobs scheduled through RxTimer. Every method follows the same shape: doInBackground calls
 * PieceDataManager, and onResult forwards the outcome to the ProductManageView callback for that
 * operation. The class keeps no fields of its own, so the only state the calls share is the view.
 */
package com.dalvario.piecemain.ui.setproduct

import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.base.RxTask
import com.dalvario.piecedb.data.PieceDataManager
import com.dalvario.piecedb.bean.PieceItem
import com.dalvario.piecemain.base.PieceBasePresenter

class ChangeLogPresenter(view: ProductManageView) : PieceBasePresenter<ProductManageView>(view) {


    /**
     * Fetches the history list that PieceDataManager returns for the given item and hands it to
     * setChangeLog.
     */
    fun loadChangeLog(pieceItem: PieceItem) {
        val task = object : RxTask<PieceItem, List<PieceItem>>(pieceItem) {
            override fun doInBackground(item: PieceItem?): List<PieceItem> {
                return PieceDataManager.getInstance().getPieceItemHistory(item)
            }

            override fun onResult(list: List<PieceItem>) {
                view.setChangeLog(list)
            }
        }
        RxTimer.execute(task)
    }

    /**
     * Reports whether a product with this name exists, passing the name back so the view can match
     * the answer to its query.
     */
    fun checkProductExist(name: String) {
        val task = object : RxTask<String, Boolean>(name) {
            override fun doInBackground(param: String?): Boolean? {
                return PieceDataManager.getInstance().hasPieceItem(name)
            }

            override fun onResult(isExist: Boolean?) {
                view.isExistProduct(isExist!!, name)
            }
        }
        RxTimer.execute(task)
    }

    /**
     * The item's fields are overwritten inside doInBackground before replacePieceItem writes it;
     * the Boolean outcome goes to updateSucess.
     */
    fun reviveProduct(pieceItem: PieceItem) {
        val task = object : RxTask<PieceItem, Boolean>(pieceItem) {
            override fun onResult(isSuccess: Boolean?) {
                view.updateSucess(isSuccess!!)
            }

            override fun doInBackground(item: PieceItem?): Boolean? {
                // Sets a fixed invalidate date, clears id, and sets the backup, reason and
                // invalidated flags before the item is handed to replacePieceItem.
                item?.invalidateDate = "2999-12-31"
                item?.id = null
                item?.backup = 0
                item?.reason = 1
                item?.invalidated = 0
                return PieceDataManager.getInstance().replacePieceItem(item)
            }
        }
        RxTimer.execute(task)
    }

    /**
     * Looks up the latest stored item under this name and reports it through
     * isExistHistoryProduct.
     */
    fun checkHistoryProduct(name: String) {
        val task = object : RxTask<String, PieceItem>(name) {
            override fun doInBackground(name: String?): PieceItem {
                return PieceDataManager.getInstance().getLatestPieceItem(name)
            }

            override fun onResult(pieceItem: PieceItem) {
                view.isExistHistoryProduct(pieceItem)
            }
        }
        RxTimer.execute(task)
    }

    /**
     * Deletion is delegated to invalidatePieceItem, and its Boolean result is passed to
     * deleteSucess.
     */
    fun deleteProduct(pieceItem: PieceItem) {
        val task = object : RxTask<PieceItem, Boolean>(pieceItem) {
            override fun onResult(isSuccess: Boolean?) {
                view.deleteSucess(isSuccess!!)
            }

            override fun doInBackground(item: PieceItem?): Boolean? {
                return PieceDataManager.getInstance().invalidatePieceItem(item)
            }
        }
        RxTimer.execute(task)
    }
}
