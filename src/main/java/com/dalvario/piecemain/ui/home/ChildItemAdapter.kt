/*
 * Fills one row of a day's piece-work detail from a HomeChildItem, showing the name with its unit
 * price, the piece count and the item's total salary.
 */
package com.dalvario.piecemain.ui.home

import android.view.View
import android.widget.TextView
import com.dalvario.common.base.CommonAdapter
import com.dalvario.common.base.ViewHolder
import com.dalvario.common.util.NumberUtils
import com.dalvario.piecedb.model.HomeChildItem
import com.dalvario.piecemain.R

/**
 * 计件明细子列表适配器
 */
class ChildItemAdapter constructor(list: kotlin.collections.List<HomeChildItem>) : CommonAdapter<HomeChildItem>(list, R.layout.piece_chid_view_item) {

    override fun convert(holder: ViewHolder?, item: HomeChildItem?, position: kotlin.Int, view: View?) {

        if ((item?.piecePrice ?: 0.0) <= 0)
            holder?.setText(R.id.tvName, item?.pieceName)
        else {
            // With a positive price, names longer than 8 characters are cut to their first 8 and
            // get an ellipsis before the price: a 10-character name with price string 1.5 shows
            // its first 8 characters followed by "...(1.5)".
            if ((item?.pieceName?.length ?: 0) > 8) {
                holder?.setText(R.id.tvName, item?.pieceName?.substring(0, 8) + "...(${item?.piecePriceStr})")
            } else {
                holder?.setText(R.id.tvName, "${item?.pieceName}(${item?.piecePriceStr})")
            }
        }
        holder?.setText(R.id.tvCount, item?.pieceCountStr + "")

        //还有两项内容因为显示方式特殊在这里处理
        val tvSalaryYuan = holder?.getView(R.id.tvSaralyYuan) as TextView?

        if (item?.piecePrice == 0.0) {
            // A price of exactly zero shows a dash in place of a salary and hides the yuan label.
            holder?.setText(R.id.tvSaraly, "——")
            tvSalaryYuan?.visibility = View.GONE
        } else {
            holder?.setText(R.id.tvSaraly, NumberUtils.formatTwoDecimals(item?.itemAllSalary ?: 0.0).toString())
            tvSalaryYuan?.visibility = View.VISIBLE
        }

    }
}
