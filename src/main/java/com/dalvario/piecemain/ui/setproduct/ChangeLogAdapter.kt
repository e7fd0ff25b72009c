/*
 * Binds each PieceItem of a history list into a log row showing its name, its price string or a
 * dash placeholder, and its effective date formatted through DateUtils.
 */
package com.dalvario.piecemain.ui.setproduct

import android.view.View
import android.widget.TextView
import com.dalvario.common.base.CommonAdapter
import com.dalvario.common.base.ViewHolder
import com.dalvario.common.util.DateUtils
import com.dalvario.piecedb.bean.PieceItem
import com.dalvario.piecemain.R
import java.util.Date

class ChangeLogAdapter(list: List<PieceItem>) : CommonAdapter<PieceItem>(list, R.layout.piece_basic_log_item) {
    override fun convert(holder: ViewHolder?, item: PieceItem?, position: Int, root: View?) {
        val tvPrice = root?.findViewById<TextView>(R.id.tvPrice)
        tvPrice?.visibility = View.VISIBLE
        // Elvis binds tighter than the comparison, so a null item or null price counts as 0.0 and
        // shows the placeholder.
        if (0 < item?.piecePrice ?: 0.0) {
            tvPrice?.text = item?.piecePriceStr
        } else {
            tvPrice?.text = "--"
        }
        // A missing effective date falls back to today's date string, and an unparsable one to the
        // current Date.
        holder?.setText(R.id.tvBasic, "${item?.pieceName}")?.setText(R.id.tvEffectiveDate, DateUtils.formatChineseDate(DateUtils.parseDate(item?.effectiveDate ?: DateUtils.getTodayDate())
                ?: Date()))
    }
}
