/*
 * Performs the background work for creating and updating products and reports each outcome to a
 * ProductUpdateView. Each call builds an RxTask whose doInBackground talks to PieceDataManager and
 * whose onResult forwards the result to the view, then schedules the task with RxTimer. Updates
 * pass through replacePieceItem after the item's dates, id, price and status flags are reset. New
 * products get a piece id and sort value one past those that PieceDataManager reports.
 */
package com.dalvario.piecemain.ui.setproduct

import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.base.RxTask
import com.dalvario.common.util.DateUtils
import com.dalvario.common.util.StringUtils
import com.dalvario.piecedb.data.PieceDataManager
import com.dalvario.piecedb.bean.PieceItem
import com.dalvario.piecemain.base.PieceBasePresenter

class ProductSavePresenter(view: ProductUpdateView) : PieceBasePresenter<ProductUpdateView>(view) {

    /**
     * Reports whether a product with this name exists, passing the name back to isExistProduct.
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
     * Reports the latest item stored under this name through isExistHistoryProduct.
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
     * The given item is mutated inside doInBackground: its dates, id, price and flags are
     * overwritten before replacePieceItem writes it.
     */
    fun saveProduct(pieceItem: PieceItem, price: String?) {
        val task = object : RxTask<PieceItem, Boolean>(pieceItem) {
            override fun onResult(isSuccess: Boolean?) {
                view.updateSucess(isSuccess!!)
            }

            override fun doInBackground(item: PieceItem?): Boolean? {
                // The new version takes effect at the item's current invalidate date, unless the
                // day before that date is today. In that case it starts today instead: an
                // invalidate date of tomorrow yields today's date, while a date three days out is
                // kept unchanged.
                val date = item?.invalidateDate
                val todayDate = DateUtils.getTodayDate()
                if (StringUtils.isEqual(todayDate, DateUtils.getPreviousDay(date))) {
                    item?.effectiveDate = todayDate
                } else {
                    item?.effectiveDate = date
                }
                item?.invalidateDate = "2030-12-31"
                item?.id = null
                item?.piecePrice = if (StringUtils.isEmpty(price)) 0.0 else price?.toDouble() ?: 0.0
                item?.backup = 0
                item?.reason = 1
                item?.invalidated = 0
                return PieceDataManager.getInstance().replacePieceItem(item)
            }
        }
        RxTimer.execute(task)
    }

    /**
     * Creates a new active product. Field setup, id assignment and the insert all happen inside
     * the background task.
     */
    fun addProduct(name: String, priceStr: String) {
        val item = PieceItem()
        val task = object : RxTask<PieceItem, Boolean>(item) {
            override fun onResult(isSuccess: Boolean?) {
                // A null result is reported as failure here rather than unwrapped.
                view.updateSucess(isSuccess ?: false)
            }

            override fun doInBackground(param: PieceItem?): Boolean? {
                item.piecePrice = if (StringUtils.isEmpty(priceStr)) 0.0 else priceStr.toDouble()
                item.effectiveDate = "1970-01-01"
                item.invalidated = 0
                item.reason = 0
                item.backup = 0
                item.invalidateDate = "2030-12-31"
                item.pieceName = name
                item.deleted = 0
                // The returned array supplies a piece id at index 0 and a sort value at index 1,
                // and each is incremented by one. For example, [7, 3] yields pieceId 8 and sort 4.
                val pieceSort = PieceDataManager.getInstance().nextPieceIdAndSort
                item.pieceId = pieceSort[0] + 1
                item.sort = pieceSort[1] + 1
                return PieceDataManager.getInstance().addPieceItem(item)
            }
        }
        RxTimer.execute(task)
    }

}
