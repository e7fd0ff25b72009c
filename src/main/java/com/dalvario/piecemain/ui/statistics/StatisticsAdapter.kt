package com.dalvario.piecemain.ui.statistics

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView

import com.dalvario.common.util.DimenUtils
import com.dalvario.common.util.NumberUtils
import com.dalvario.common.widget.srecyclerview.RecyclerViewHolder
import com.dalvario.common.widget.srecyclerview.adapter.SRecyclerAdapter
import com.dalvario.piecedb.bean.StatisticsItem
import com.dalvario.piecemain.R

/**
 * statisticsType 0 shows piece counts; any other value shows income.
 */
class StatisticsAdapter(list:List<StatisticsItem>?,private val context: Context,private val statisticsType: Int):
        SRecyclerAdapter<StatisticsItem>(list, R.layout.piece_statistics_item) {

    // 图标边框颜色
    private val colors = arrayOf(R.color.piece_statistics_color1,R.color.piece_statistics_color2,R.color.piece_statistics_color3,
            R.color.piece_statistics_color4,R.color.piece_statistics_color5,R.color.piece_statistics_color6,R.color.piece_statistics_color7,R.color.piece_statistics_color8)

    override fun convert(holder: RecyclerViewHolder, item: StatisticsItem?, position: Int) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvCount = holder.getView<TextView>(R.id.tv_count)
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        // Rings from one drawable resource share their state, so each row's is mutated before its colour is set.
        val background = ivIcon.background?.mutate()
        // The 底薪 row on top has no pie slice, so product rows count their colour from the row after it.
        val index = if (mList[0]?.pieceId == 0) position - 1 else position
        // Borders are set only on a GradientDrawable background; other backgrounds keep their own
        // look.
        if(background is GradientDrawable){
            // Rows with pieceId 0 always get color0. Other rows take colors by index, and
            // indexes past the last entry keep the last one. Example: index 9 gets color8.
            if(item?.pieceId == 0){//没有计件ID时,添加默认边框
                background.setStroke(DimenUtils.dpToPx(3f),context.resources.getColor(R.color.piece_statistics_color0))
            }else if(index<=colors.size-1){
                background.setStroke(DimenUtils.dpToPx(3f),context.resources.getColor(colors[index]))
            }else{// 超出颜色数量时使用最后一个颜色
                background.setStroke(DimenUtils.dpToPx(3f),context.resources.getColor(colors[colors.size-1]))
            }
        }
        tvName.text = item?.pieceName
        // Counts go through get2 and then lose trailing zeros. Income shows get2's text as is. A
        // null item shows 0.0 through get2.
        if(statisticsType == 0){// 统计月件数
            tvCount.text = NumberUtils.formatNoTrailingZero(NumberUtils.formatTwoDecimals(item?.sums ?: 0.0).toDouble())
        }else{
            tvCount.text = NumberUtils.formatTwoDecimals(item?.piecePriceAll ?: 0.0)
        }
    }
}
