/*
 * Lists two export choices, this month's and last month's piece data, in an SRecyclerView. Tapping
 * a row opens OutputImgActivity with the row position as an extra and logs a click event for that
 * position. Home-key presses are also tracked.
 */
package com.dalvario.piecemain.ui.output

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.dalvario.common.analytics.AnalyticsUtils
import com.dalvario.common.widget.BaseToolBar
import com.dalvario.common.widget.srecyclerview.SRecyclerView
import com.dalvario.piecemain.R
import com.dalvario.piecemain.constants.PieceConstants
import com.dalvario.piecemain.constants.TrackEvents
import com.dalvario.piecemain.base.PieceBaseActivity
import com.dalvario.piecemain.bean.OutputData

/**
 * 导出数据
 */
class OutputActivity : PieceBaseActivity<Any>() {
    override fun useEventBus() = false

    override fun initWidget() {
        findViewById<BaseToolBar>(R.id.outputToolBar)
                .setTitleText("导出数据")
                .setTrackEvent(TrackEvents.outputToolbar())
    }

    override fun initEvent() {
        val outputDataList = arrayListOf(OutputData("本月计件数据", "生成图片"),
                OutputData("上月计件数据", "生成图片"))
        findViewById<SRecyclerView>(R.id.srcOutput)
                .setAdapter(OutputAdapter(outputDataList))

        findViewById<SRecyclerView>(R.id.srcOutput).setItemClickListener(object : SRecyclerView.OnItemClickListener {
            override fun onItemClick(view: View?, pos: Int) {
                val intent = Intent(this@OutputActivity,OutputImgActivity::class.java)
                // Position 0 is this month and 1 is last month, following the list order built
                // above; OutputImgActivity reads this key to choose the month.
                intent.putExtra(PieceConstants.PreferenceKeys.instance.positionKey, pos)
                startActivity(intent)
                when (pos) {
                    0 -> AnalyticsUtils.trackEvent(TrackEvents.outputThisMonthClick())
                    1 -> AnalyticsUtils.trackEvent(TrackEvents.outputLastMonthClick())
                }
            }
        })
    }

    override fun getLayoutId() = R.layout.piece_output_layout


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The Home key is only tracked here; default key handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            AnalyticsUtils.trackEventSimple(TrackEvents.PageTrackEvents.outputHomeKey())
        }
        return super.onKeyDown(keyCode, event)
    }
}
