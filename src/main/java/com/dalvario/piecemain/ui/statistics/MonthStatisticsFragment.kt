/*
 * Shows a month's piece statistics as a list with a ring pie chart in its header, either by piece
 * count (type 0) or by income (type 1). setCycle stores the cycle and type and asks the presenter
 * for data. For income it first loads the base salary, and its arrival in showTotal triggers the
 * income load. showStatisticsList keeps the server rows for the chart and adds a base-salary row
 * to the shown list for income. showList swaps the adapter rows, buildChartData folds any rows
 * past the seventh into one slice, and drawPie turns each slice into a rounded percentage.
 */
package com.dalvario.piecemain.ui.statistics

import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import com.dalvario.common.util.DimenUtils
import com.dalvario.common.util.NumberUtils
import com.dalvario.piecedb.bean.AttendanceCycle
import com.dalvario.piecedb.bean.StatisticsItem
import com.dalvario.piecemain.R
import com.dalvario.piecemain.base.PieceBaseFragment
import com.razerdp.widget.animatedpieview.AnimatedPieView
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig
import com.razerdp.widget.animatedpieview.data.SimplePieInfo
import kotlinx.android.synthetic.main.piece_month_statistics_fragment.*

class MonthStatisticsFragment : PieceBaseFragment<StatisticsDataPresenter>(), StatisticsView {

    // Kept so initData can replay a cycle set before the presenter existed, and so showTotal knows
    // which cycle's income to load.
    private var attendanceCycle: AttendanceCycle? = null

    // Created on the first showList and backed by shownItems, so each refresh changes that list in
    // place and then notifies.
    private var adapter: StatisticsAdapter? = null

    /**
     * 统计类型
     * 0：统计件数
     * 1：统计金额
     */
    private var statType: Int = 0
    /**
     * 基本工资
     */
    private var baseSalary: Double = 0.0
    /**
     * 饼图
     */
    private var pieChart: AnimatedPieView? = null

    /**
     * 饼图中间文字
     */
    private var centerText: TextView? = null

    /**
     * 饼图颜色
     */
    private val pieceColors = intArrayOf(
            Color.rgb(255, 116, 116),
            Color.rgb(255, 169, 106),
            Color.rgb(245, 233, 101),
            Color.rgb(255, 211, 173),
            Color.rgb(171, 224, 98),
            Color.rgb(0, 204, 153),
            Color.rgb(98, 108, 224),
            Color.rgb(173, 179, 255)
    )

    /**
     * 统计件数集合
     */
    private var statisticsItems: ArrayList<StatisticsItem> = arrayListOf()

    /**
     * 列表显示的数据
     */
    private val shownItems: ArrayList<StatisticsItem> = arrayListOf()

    companion object {
        fun newInstance(): MonthStatisticsFragment {
            return MonthStatisticsFragment()
        }
    }

    override fun createPresenter(): StatisticsDataPresenter {
        return StatisticsDataPresenter(this)
    }

    override fun getLayoutId() = R.layout.piece_month_statistics_fragment

    override fun initView(view: View) {
    }

    override fun useEventBus() = false

    override fun initData() {
        // A cycle handed over before the view existed is loaded now that the presenter is there.
        attendanceCycle?.let { setCycle(it, statType) }
    }

    /**
     * 设置统计件数还是统计金额
     * @param cycle 当前统计周期
     * @param type  统计类型 0：统计件数  1：统计金额
     */
    fun setCycle(cycle: AttendanceCycle?, type: Int) {
        attendanceCycle = cycle
        statType = type
        // Before the presenter exists, only the values are stored, and initData replays them
        // later.
        if (presenter == null) return
        // Any type other than 0 is treated as income.
        when (type) {
            0 -> presenter.loadStatisticsCount(cycle)
            else -> presenter.loadBasicSalary(cycle)
        }
    }

    override fun showTotal(total: Double?) {
        // A null total counts as no base salary. The income rows are requested only after this, so
        // the salary row and the center total use the current value.
        baseSalary = total ?: .0
        presenter.loadStatisticsIncome(attendanceCycle)
    }

    override fun showStatisticsList(list: ArrayList<StatisticsItem>?) {
        // statisticsItems holds copies of the server rows only, so the chart never gets the
        // base-salary slice even when the list shows it.
        statisticsItems.clear()
        statisticsItems.addAll(list ?: arrayListOf())
        // For example, income with a base salary of 3000 shows a row with count 1 and amount 3000
        // above the piece rows. A zero salary adds no row.
        if (statType == 1 && baseSalary != 0.0) {
            val item = StatisticsItem()
            item.pieceName = "底薪"
            item.pieceId = 0
            item.sums = 1.0
            item.piecePriceAll = baseSalary
            // The row goes only into the list shown by the adapter, at the top. When list is null,
            // nothing is inserted and the list shows no rows.
            list?.add(0, item)
        }
        showList(list)
    }

    /**
     * 展示列表
     * @param data 列表集合
     */
    fun showList(data: List<StatisticsItem>?) {
        // The list with its header and footer is set up once per view; later refreshes swap the rows.
        if (rv_list.adapter == null) {
            adapter = StatisticsAdapter(shownItems, context!!, statType)
            rv_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rv_list.adapter = adapter
            // The header with the pie chart and center text is attached here, so pieChart and
            // centerText stay null until the first list arrives.
            initHeaderFooter()
        }
        shownItems.clear()
        shownItems.addAll(data ?: listOf())
        adapter?.notifyDataSetChanged()
        // The chart is rebuilt from statisticsItems, not from data, on every refresh.
        buildChartData()
    }

    /**
     * 设置头部和尾部
     */
    private fun initHeaderFooter() {
        val header = LayoutInflater.from(context).inflate(R.layout.piece_statistics_header, null)
        centerText = header.findViewById(R.id.tvCenterText)
        val footer = LayoutInflater.from(context).inflate(R.layout.piece_statistics_footer, null)
        // The header is inflated without a parent, so it needs explicit params to span the list
        // width.
        header.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (null != footer) {
            rv_list.addHeaderView(header)
            rv_list.addFooterView(footer)
            pieChart = header.findViewById(R.id.animatedPieView)
        }
    }

    /**
     * 构建饼图数据
     */
    fun buildChartData() {
        //新建一个集合，装饼图数据
        val pieItems = mutableListOf<StatisticsItem>()

        //如果列表数据多余七个，除了前七个及其他项是所有其他项相加，
        if (statisticsItems.size > 7) {
            // For example, ten rows give seven slices from the first seven, plus one slice holding
            // the summed counts and amounts of rows eight to ten. That makes at most eight slices,
            // one for each of the eight colors.
            pieItems.addAll(statisticsItems.subList(0, 7))
            val otherSub = statisticsItems.subList(7, statisticsItems.size)
            val otherItem = StatisticsItem()
            var sums = .0
            var amount = .0
            for (item in otherSub) {
                sums += item.sums
                amount += item.piecePriceAll
            }
            otherItem.sums = sums
            otherItem.piecePriceAll = amount
            otherItem.pieceId = 1
            otherItem.pieceName = "其他"
            pieItems.add(otherItem)
        } else {
            pieItems.addAll(statisticsItems)
        }

        //计算件数或者金额总数
        var sumCount = 0.0
        var sumAmount = 0.0
        // Only the total for the current type is summed, and the other one stays 0.
        if (statType == 0) {
            for (item in pieItems) {
                sumCount += item.sums
            }
        } else {
            for (item in pieItems) {
                sumAmount += item.piecePriceAll
            }
        }

        //如果列表数据没有，新建一个默认的数据
        if (pieItems.size == 0) {
            // With no rows, one placeholder slice still lets the chart draw. Its total of 0 makes
            // drawPie give it 100% and turn labels off.
            val item = StatisticsItem()
            item.pieceId = 100
            item.piecePriceAll = 0.0
            item.sums = -1.0
            item.pieceName = "默认"
            pieItems.add(item)
            sumAmount = 0.0
            sumCount = sumAmount
        }

        if (statType == 0)
            drawPie(sumCount, pieItems)
        else
            drawPie(sumAmount, pieItems)

    }

    /**
     * 画饼图
     * @param total     总数
     * @param data      列表集合
     */
    fun drawPie(total: Double, data: MutableList<StatisticsItem>?) {
        val config = AnimatedPieViewConfig()
        var lastValue: Long = 0
        data?.let {
            for (i in it.indices) {
                // A total of zero or less makes every slice 100%.
                val percentage: Double = when (statType) {
                    0 -> {
                        if (total > 0)
                            it[i].sums / total
                        else 1.0
                    }
                    else -> {
                        if (total > 0)
                            it[i].piecePriceAll / total
                        else 1.0
                    }
                }
                // Percentages are rounded to whole numbers: 7 of 30 pieces is 0.233, which gives
                // 23. Because of rounding, the slices need not add up to 100.
                val value = Math.round(percentage * 100)
                val pieValue = value.toDouble()
                val color = pieceColors[i]
                var desc = ""
                if (pieValue > 0) {
                    // The label is dropped when this slice rounds to 1% and the one before it
                    // rounded to 1% or 2%, so thin neighbouring slices don't stack labels. A slice
                    // that rounds to 0 gets no label at all.
                    if (pieValue < 2 && lastValue > 0 && lastValue <= 2) {
                        desc = ""
                    } else {
                        desc = it[i].pieceName.truncate() + "  " + value + "%"
                    }
                }
                config.addData(SimplePieInfo(pieValue, color, desc), false)
                lastValue = value
            }
        }
        // Labels are drawn only when the total is nonzero.
        config.pieRadiusRatio(0.96F)
                .drawText(total != 0.0)
                .duration(800L)
                .textSize(DimenUtils.spToPx(12F).toFloat())
                .textMargin(8)
                .focusAlphaType(16)
                .textGravity(AnimatedPieViewConfig.ABOVE)
                .interpolator(DecelerateInterpolator())
                .pieRadius(DimenUtils.dpToPx(78F).toFloat())
                .strokeWidth(DimenUtils.dpToPx(40F))
                .guidePointRadius(DimenUtils.dpToPx(2F))
                .guideLineWidth(DimenUtils.dpToPx(1.2F))
                .textColor(Color.parseColor("#1a1a1a"))
        pieChart?.start(config)
        centerText?.text = buildCenterText(total)
    }

    private fun buildCenterText(total: Double): SpannableString {
        // For income, the base salary is added here because the pie total leaves it out.
        val str: String = if (statType == 0) {
            "月件数\n" + NumberUtils.formatNoTrailingZero(NumberUtils.formatTwoDecimals(total).toDouble())
        } else {
            "月收入\n" + NumberUtils.formatTwoDecimals(total + baseSalary)
        }
        val span = SpannableString(str)
        // Characters 0 to 3 cover the three-character label, and everything after the line break,
        // the number, is drawn 1.5 times larger, bold and black.
        span.setSpan(RelativeSizeSpan(1f), 0, 3, 0)
        span.setSpan(StyleSpan(Typeface.NORMAL), 0, 3, 0)
        span.setSpan(ForegroundColorSpan(Color.GRAY), 0, 3, 0)
        span.setSpan(RelativeSizeSpan(1.5f), 3, span.length, 0)
        span.setSpan(StyleSpan(Typeface.BOLD), 3, span.length, 0)
        span.setSpan(ForegroundColorSpan(Color.BLACK), 3, span.length, 0)

        return span
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
