/*
 * Binds PieceDay rows into a recycler list. Each regular row shows a name, a unit price or a dash,
 * a piece count and an income, with the value part colored when a count is recorded, and a
 * background that follows the isSelect flag. getViewType picks the trailing layout for a day
 * flagged isIslast, and convertLast leaves that row to the base adapter.
 */
package com.dalvario.piecemain.ui.add

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import android.widget.TextView
import com.dalvario.common.util.NumberUtils
import com.dalvario.common.widget.srecyclerview.BaseViewHolder
import com.dalvario.common.widget.srecyclerview.adapter.BaseSRecyclerAdapter
import com.dalvario.piecedb.bean.PieceDay
import com.dalvario.piecemain.R

/**
 * The first layout id serves regular rows and the second serves the trailing row.
 */
class AddAdapter(list: List<PieceDay>) : BaseSRecyclerAdapter<PieceDay>(list, R.layout.piece_add_src_item, R.layout.piece_add_last_layout) {
    override fun convert(helper: BaseViewHolder?, entity: PieceDay?, viewType: Int) {
        helper?.setText(R.id.tvName, entity?.pieceItem?.pieceName)
        // A null item or price counts as 0.0, so only a positive price gets the per-piece label; a
        // zero or missing price shows a dash.
        if ((entity?.pieceItem?.piecePrice ?: 0.0) > 0.0) {
            helper?.setText(R.id.tvPiecePreice, entity?.pieceItem?.piecePriceStr + "元/件")
        } else {
            helper?.setText(R.id.tvPiecePreice, "——")
        }

        // With a null helper both casts yield null, and the later text assignments are skipped.
        val tvPieceCount = helper?.getView(R.id.tvPieceCount) as TextView?
        val tvSalary = helper?.getView(R.id.tvSalary) as TextView?

        val showCountStr = "件数：" + entity?.pieceCountStr
        // A null salary is formatted as 0.0 through the two-decimal formatter.
        val showSalaryStr = "收入：" + NumberUtils.formatTwoDecimals(entity?.pieceSalary ?: 0.0)

        // Highlight the value after the colon only when pieces were recorded
        val showCountUIStr = SpannableString(showCountStr).apply {
            if ((entity?.pieceCount ?: 0.0) > 0.0) {
                // The span starts just past the full-width colon of the label, so for "件数：3" the
                // colon sits at index 2 and the span covers index 3 to 4, which is only the value.
                this.setSpan(ForegroundColorSpan(Color.parseColor("#2ba2fc")), showCountStr.indexOf("：") + 1, showCountStr.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        val showSalaryUIStr = SpannableString(showSalaryStr).apply {
            // Salary highlighting is keyed on pieceCount, not on pieceSalary, so both lines color
            // together.
            if ((entity?.pieceCount ?: 0.0) > 0.0) {
                this.setSpan(ForegroundColorSpan(Color.parseColor("#2ba2fc")), showSalaryStr.indexOf("：") + 1, showSalaryStr.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        tvPieceCount?.text = showCountUIStr
        tvSalary?.text = showSalaryUIStr

        // The == true check sends a null entity or a null flag to the default background.
        if (entity?.isSelect == true) {
            (helper?.getView(R.id.llAddItem) as LinearLayout?)?.setBackgroundResource(R.drawable.piece_add_item_bg_select)
        } else {
            (helper?.getView(R.id.llAddItem) as LinearLayout?)?.setBackgroundResource(R.drawable.piece_add_item_bg_defult)
        }
    }

    override fun convertLast(helper: BaseViewHolder?, entity: PieceDay?, viewType: Int) {
        super.convertLast(helper, entity, viewType)
    }

    // 1 selects the trailing layout, 0 the regular item layout
    override fun getViewType(position: Int): Int {
        val day = mList[position]
        return if (day.isIslast) 1 else 0
    }

}
