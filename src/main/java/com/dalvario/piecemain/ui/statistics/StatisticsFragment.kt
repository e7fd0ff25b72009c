/*
 * Hosts the piece-count and income statistics pages in a ViewPager under a tab indicator, and
 * moves between attendance cycles by month offset. Cycles are loaded through
 * StatisticsCyclePresenter, which reports back to showAttendanceCycle and showCycleText.
 * showAttendanceCycle stores the cycle and pushes it to both page fragments through
 * refreshMonthData. The arrows, the cycle dialog and the reload event all change or reuse
 * monthOffset and then reload the cycle. updateRightArrow keeps the arrows from moving past offset
 * 0.
 */
package com.dalvario.piecemain.ui.statistics

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

import com.gyf.barlibrary.ImmersionBar
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.analytics.AnalyticsUtils
import com.dalvario.common.bean.Event
import com.dalvario.common.bean.key.EventCode
import com.dalvario.common.util.DateUtils
import com.dalvario.piecedb.bean.AttendanceCycle
import com.dalvario.piecemain.R
import com.dalvario.piecemain.base.PieceBaseFragment
import com.dalvario.piecemain.constants.ButtonEventIds
import com.dalvario.piecemain.constants.ClickTrackEvents
import com.dalvario.piecemain.constants.ClickTrackLabels
import com.dalvario.piecemain.widget.dialog.attendance.AttendanceDialog

import kotlinx.android.synthetic.main.piece_statistics_fragment.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import app.common.TrackingUtils

class StatisticsFragment : PieceBaseFragment<StatisticsCyclePresenter>(),NoDoubleClickListener.ClickCallback,AttendanceCycleView {

    /**
     * 0 is the current cycle and negative values are earlier ones; the right arrow is disabled at
     * 0 and above, so the arrows cannot raise it past 0.
     */
    var monthOffset = 0//考勤月份的偏移量
    var pageIndex = 0 // 0:  月件计统计  1: 月收入统计页
    /**
     * Last cycle delivered by the presenter, possibly null; the pages are refreshed with this
     * value.
     */
    private var attendanceCycle : AttendanceCycle? =null
    /**
     * Passed to AttendanceDialog together with monthOffset.
     */
    private var cycleDate:String = ""
    /**
     * Created in initData, so these are null until then and refreshMonthData skips them.
     */
    private var pieceCountFragment: MonthStatisticsFragment? =null
    private var incomeFragment: MonthStatisticsFragment? =null

    val titles = arrayOf("月件数统计", "月收入统计")
    private val fragments = ArrayList<Fragment>()


    companion object {
        fun newInstance(): StatisticsFragment {
            val args = Bundle()
            val fragment = StatisticsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The fragment itself is the presenter's view, so loadCycle and showCycle report back to
     * showAttendanceCycle and showCycleText here.
     */
    override fun createPresenter(): StatisticsCyclePresenter?{
        return StatisticsCyclePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.piece_statistics_fragment
    }

    override fun initView(view: View) {
        initStatusBar()
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Each tab gets only its own tracking calls; pageIndex records the selection, with 0
            // for the count page and any other position for income.
            override fun onPageSelected(position: Int) {
                pageIndex = position
                if(position == 0){
                    AnalyticsUtils.trackEvent(ClickTrackEvents.pieceCountTabEvent())//统计-月件数Tab
                    AnalyticsUtils.trackEventSimple(ButtonEventIds.PageTrackEvents.pieceCountPageEvent())
                    TrackingUtils.trackEvent(ClickTrackLabels.pieceCountTabLabel())
                }else{
                    AnalyticsUtils.trackEvent(ClickTrackEvents.incomeTabEvent())//统计-月收入Tab
                    AnalyticsUtils.trackEventSimple(ButtonEventIds.PageTrackEvents.incomePageEvent())
                    TrackingUtils.trackEvent(ClickTrackLabels.incomeTabLabel())
                }
            }

        })
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdjustMode(true)
        commonNavigator.setScrollPivotX(0.65f)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.setPadding(44, 0, 44, 0)
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#bfbfbf")
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension already converted to
                // pixels is used as is instead of being scaled again as sp.
                colorTransitionPagerTitleView.setTextSize(0,colorTransitionPagerTitleView.resources.getDimensionPixelSize(R.dimen.piece_text_size_16sp).toFloat())
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#2ba2fc")
                colorTransitionPagerTitleView.text = titles[index]
                // Tapping a title moves the pager, and the resulting page change moves the
                // indicator through the binding below.
                colorTransitionPagerTitleView.setOnClickListener { view_pager.setCurrentItem(index) }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 56.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 1.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                // MODE_EXACTLY draws the line at the fixed 56dp lineWidth instead of at the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(Color.parseColor("#2884e1"))
                indicator.yOffset = UIUtil.dip2px(context, 0.3).toFloat()
                return indicator
            }
        })
        magic_indicator.navigator = commonNavigator
        // The title container is read only after the navigator is set on magic_indicator, when its
        // title views have been built, so the dividers land between the built titles.
        val titleContainer = commonNavigator.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(context, 15.0)
        titleContainer.dividerDrawable =  resources.getDrawable(R.drawable.piece_simple_splitter)

        // The binding forwards the pager's scrolling and selection to the indicator, so the
        // highlighted title and the line follow swipes.
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }

    private fun initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.common_accent)
                .init()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding and showing keep the same view, so the status bar styling is applied again each
        // time the fragment becomes visible.
        if (!hidden) {
            initStatusBar()
        }
    }


    override fun initData() {
        // The cycle load starts before the page fragments are created; refreshMonthData copes with
        // that through its null-safe calls.
        presenter.loadCycle(monthOffset)
        updateRightArrow(monthOffset)
        // One listener serves all three views, and onNoDoubleClick tells them apart by id.
        val noDoubleClickListener = NoDoubleClickListener(this)
        ivLeft.setOnClickListener(noDoubleClickListener)
        ivRight.setOnClickListener(noDoubleClickListener)
        tvAttendanceCycle.setOnClickListener(noDoubleClickListener)
        pieceCountFragment = MonthStatisticsFragment.newInstance()
        incomeFragment = MonthStatisticsFragment.newInstance()
        fragments.add(pieceCountFragment!!)
        fragments.add(incomeFragment!!)
        val myPagerAdapter = StatisticsPagerAdapter(childFragmentManager, fragments)
        // With only two pages, a limit of 3 keeps both fragments alive, so neither is destroyed
        // while the other is shown.
        view_pager.offscreenPageLimit = 3
        view_pager.adapter = myPagerAdapter
    }

    override fun onNoDoubleClick(v: View?) {
        when (v?.id) {
            R.id.ivLeft -> {
                // Example: at offset 0, left gives -1 and enables the right arrow; right from -1
                // returns to 0 and disables it again.
                monthOffset--
                updateRightArrow(monthOffset)
                presenter.loadCycle(monthOffset)
                AnalyticsUtils.trackEvent(ClickTrackEvents.prevMonthEvent())//统计-切换上一月
                TrackingUtils.trackEvent(ClickTrackLabels.prevMonthLabel())
            }
            R.id.ivRight -> {
                monthOffset++
                updateRightArrow(monthOffset)
                presenter.loadCycle(monthOffset)
                AnalyticsUtils.trackEvent(ClickTrackEvents.nextMonthEvent())//统计-切换下一月
                TrackingUtils.trackEvent(ClickTrackLabels.nextMonthLabel())
            }
            R.id.tvAttendanceCycle -> {
                AnalyticsUtils.trackEvent(ClickTrackEvents.cycleSelectEvent())//统计-周期选择
                // The dialog gets the current offset and cycleDate; a picked offset replaces
                // monthOffset as is, and the cycle is then reloaded.
                AttendanceDialog(context,monthOffset,cycleDate).setCycleSelectListener(object : AttendanceDialog.CycleSelectListener {
                    override fun onSelected(month_offset: Int) {
                        monthOffset = month_offset
                        updateRightArrow(monthOffset)
                        presenter.loadCycle(monthOffset)
                    }
                }).show()
            }
        }
    }

    fun updateRightArrow(month_offset: Int) {
        // Offset 0 or higher is the current cycle or later, so moving right is blocked and the
        // arrow shows its default image.
        if(month_offset >= 0){
            ivRight.isEnabled = false
            ivRight.setImageResource(R.drawable.piece_right_defult)
        }else{
            ivRight.setImageResource(R.drawable.piece_right_press)
            ivRight.isEnabled = true
        }
    }

    /**
     * The cycle and cycleDate are stored before the label is built and before refreshMonthData
     * reads attendanceCycle. A null cycle or start date makes cycleDate today's date.
     */
    override fun showAttendanceCycle(attendanceCycle: AttendanceCycle?) {
        this.attendanceCycle = attendanceCycle
        cycleDate = attendanceCycle?.startDate ?: DateUtils.getTodayDate()

        presenter.apply {
            showCycle(attendanceCycle)
        }
        refreshMonthData()
    }

    private fun refreshMonthData() {
        // The second argument is the statistics type: 0 for piece counts and 1 for income, in the
        // same order as the pages in fragments.
        pieceCountFragment?.apply { setCycle(attendanceCycle, 0) }
        incomeFragment?.apply { setCycle(attendanceCycle, 1) }
    }

    override fun showCycleText(cycleText: String?) {
        tvAttendanceCycle.text = cycleText
    }

    override fun useEventBus() = true

    /**
     * Codes after which the data shown for the current cycle may be out of date.
     */
    private val eventCodes = arrayListOf<Int>(
            EventCode.REFRESH_BASIC_DATA,
            EventCode.REFRESH_HOME_DATA,
            EventCode.REFRESH_PIECE_ITEM,
            EventCode.DELETE_DAY_DATA
    )

    override fun onEvent(event: Event?) {
        super.onEvent(event)
        // These codes refresh both pages for the cycle already loaded; REFRESH_ATTENDANCECYCLE_DATA reloads the cycle
        // itself, and the pages refresh after it.
        if (eventCodes.contains(event?.code)) {
            refreshMonthData()
        } else if (event?.code == EventCode.REFRESH_ATTENDANCECYCLE_DATA) {
            presenter.loadCycle(monthOffset)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
