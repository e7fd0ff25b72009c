/*
 * Binds each OutputData row into piece_output_item_layout, with title in tvTitle and tip in
 * tvConent; a null holder skips binding and a null item sets null text.
 */
package com.dalvario.piecemain.ui.output

import com.dalvario.common.widget.srecyclerview.adapter.CommonAdapter
import com.dalvario.common.widget.srecyclerview.CommonViewHolder
import com.dalvario.piecemain.R
import com.dalvario.piecemain.bean.OutputData

class OutputAdapter(list: ArrayList<OutputData>) : CommonAdapter<OutputData>(list, R.layout.piece_output_item_layout) {
    override fun convert(helper: CommonViewHolder?, item: OutputData?, position: Int) {
        helper?.setText(R.id.tvTitle, item?.title)
                ?.setText(R.id.tvConent, item?.tip)
    }
}
