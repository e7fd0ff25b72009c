package com.dalvario.piecemain.ui.basic

import android.view.View
import com.dalvario.common.base.CommonAdapter
import com.dalvario.common.base.ViewHolder
import com.dalvario.common.util.DateUtils
import com.dalvario.piecedb.bean.BasicSalary
import com.dalvario.piecemain.R

/**
 * Fills each history row from a BasicSalary by showing the amount as text and the effective date
 * reformatted through DateUtils.
 */
class BasicSalaryLogAdapter(list: List<BasicSalary>) : CommonAdapter<BasicSalary>(list, R.layout.piece_basic_log_item) {

    override fun convert(helper: ViewHolder?, item: BasicSalary?, position: Int, root: View?) {
        // The date string is parsed and then reformatted; a null item shows "null" in the amount
        // field.
        helper?.setText(R.id.tvBasic, item?.basicSalary.toString())?.setText(R.id.tvEffectiveDate, DateUtils.formatChineseDate(DateUtils.parseDate(item?.effectiveDate)))

    }

}
