/*
 * Drives the home screen, a scrolling list of per-day piece-work records under a header with the
 * current pay cycle's totals, plus a title bar that fades in as the header scrolls away. Loading
 * runs as a chain through the presenter and the view methods here: showAttendanceCycle asks for
 * the day list, showHomeList asks for the month figures from that list, showMonthData asks for the
 * total salary, and showTotalSalary saves the last shown figures. The cycle shown is chosen by
 * monthOffset, which the arrows, the cycle dialog and the refresh event change before reloading
 * the cycle. The header's totals animate from the previously shown strings, kept in fields, except
 * on the first load. It can also render the header, expanded days and title bar into one bitmap.
 */
package com.dalvario.piecemain.ui.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.common.BitmapUtils
import app.common.TrackingUtils
import com.gyf.barlibrary.ImmersionBar
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.analytics.AnalyticsUtils
import com.dalvario.common.bean.Event
import com.dalvario.common.bean.key.EventCode
import com.dalvario.common.rxutil2.task.RxTasks
import com.dalvario.common.util.DateUtils
import com.dalvario.common.util.DimenUtils
import com.dalvario.common.util.ImageLoader
import com.dalvario.common.util.Logger
import com.dalvario.common.util.NumberUtils
import com.dalvario.common.util.ScreenshotUtils
import com.dalvario.common.util.StatusBarUtil
import com.dalvario.common.util.StringUtils
import com.dalvario.piecedb.bean.AttendanceCycle
import com.dalvario.piecedb.model.HomeFatherItem
import com.dalvario.piecedb.model.RefreshHome
import com.dalvario.piecemain.R
import com.dalvario.piecemain.constants.PieceConstants
import com.dalvario.piecemain.constants.ClickTrackLabels
import com.dalvario.piecemain.constants.ClickTrackEvents
import com.dalvario.piecemain.constants.PageTrackEvents
import com.dalvario.piecemain.base.PieceBaseFragment
import com.dalvario.piecemain.bean.MonthData
import com.dalvario.piecemain.bean.PopupCommon
import com.dalvario.piecemain.ui.add.AddActivity
import com.dalvario.piecemain.ui.main.MainActivity
import com.dalvario.piecemain.ui.setproduct.ProductAddActivity
import com.dalvario.piecemain.widget.dialog.PopupAdDialog
import com.dalvario.piecemain.widget.dialog.attendance.AttendanceDialog
import com.dalvario.piecemain.widget.guide.HomeGuide
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.piece_home_fragment.*
import kotlinx.android.synthetic.main.piece_home_src_head_layout.*
import java.util.concurrent.TimeUnit

/**
 * 首页
 */
class HomeFragment : PieceBaseFragment<HomePresenter>(), NoDoubleClickListener.ClickCallback, HomeListAdapter.HomeItemListener, HomeView {

    /**
     * Header row inflated in addHeaderAndFooter; it stays null until then, so adjustTitleLayout
     * only pads its tip text once initData has added it.
     */
    private var headView: View? = null
    /**
     * Cycle last delivered to showAttendanceCycle; its end date feeds the total salary and its
     * start date keys the saved month data, both falling back to today when it is null.
     */
    private var attendanceCycle: AttendanceCycle? = null
    /**
     * Cycle offset from the current one: 0 is the current cycle and negative values are earlier
     * ones, since updateArrowState disables the right arrow at 0 or above.
     */
    var monthOffset = 0
    //选择的哪一个
    private var selectedIndex = 0
    //延时弹窗的任务
    private var delayDisposable: Disposable? = null
    //当前月份的统计数据
    private var monthData: MonthData? = null
    //活动跳转值
    private var actionValue = ""
    /**
     * Start of the shown cycle, passed to AttendanceDialog; it becomes today's date when
     * showAttendanceCycle receives null.
     */
    private var startDate = ""
    /**
     * Passed unchanged to every loadHomeList call made from this class.
     */
    private var isFirstLoad = true
    //列表的适配器的
    private var homeAdapter: HomeListAdapter? = null
    /**
     * Manager handed to srcHome in initData; the scroll listener reads positions back through
     * srcHome.layoutManager rather than this field.
     */
    private var layoutManager = LinearLayoutManager(context)
    /**
     * These three hold the last strings put on screen, start at "0", serve as the starting values
     * for the number animations and are what showTotalSalary saves.
     */
    private var allSalary = "0"
    private var pieceSalary = "0"
    private var pieceCount = "0"
    //是否首次加载数据
    private var isInitialLoad = true

    companion object {
        /**
         * The offset travels in the fragment arguments so initView can read it back; a fragment
         * made with the default starts on the current cycle.
         */
        fun newInstance(monthOffset: Int = 0): HomeFragment {
            val args = Bundle()
            args.putInt(PieceConstants.PreferenceKeys.instance.monthOffsetKey, monthOffset)
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The presenter is given this fragment as its HomeView, so its results come back through the
     * show and open methods below.
     */
    override fun createPresenter(): HomePresenter {
        return HomePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.piece_home_fragment
    }

    override fun initView(view: View?) {
        // A missing bundle or key gives 0, the current cycle.
        monthOffset = arguments?.getInt(PieceConstants.PreferenceKeys.instance.monthOffsetKey)?:0
    }


    /**
     * Title sizing is re-applied every time the fragment becomes visible again, not only on first
     * setup.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            adjustTitleLayout()
        }
    }

    /**
     * The title bar and its background get a height of 44dp plus the status bar, with the status
     * bar height as top padding so content sits below it; with a 72px status bar at 3x density
     * that is 132 + 72 = 204px.
     */
    private fun adjustTitleLayout() {
        //设置不同手机状态栏高度
        ImmersionBar.with(this)
                .init()
        val statusHeight = StatusBarUtil.getStatusBarHeight(context)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(44.0f) + statusHeight)
        flTitle.layoutParams = layoutParams
        viewTitleBg.layoutParams = layoutParams
        flTitle.setPadding(0,statusHeight,0,0)
        headView?.let {
            // The header tip is pushed down by 43dp plus the status bar so it is not hidden under
            // the overlaid title bar.
            val tvMonthShouruTip: TextView? = headView?.findViewById(R.id.tvMonthShouruTip)
            tvMonthShouruTip?.setPadding(0, DimenUtils.dpToPx(43.0f) + statusHeight, 0, 0)
        }
    }

    /**
     * Setup order matters here: the adapter is attached before the header and footer are added,
     * and the header must exist before adjustTitleLayout can pad it; the first cycle load starts
     * only after the list is ready.
     */
    override fun initData() {
        homeAdapter = HomeListAdapter(context)
        homeAdapter?.let {
            it.listener = this
            srcHome.setAdapter(it)
            srcHome.setLayoutManager(layoutManager)
            addHeaderAndFooter()
            adjustTitleLayout()
            addScrollListener()
            presenter.loadAttendanceCycle(monthOffset)
            updateArrowState(monthOffset)
            //点击事件的监听
            val listener = NoDoubleClickListener(this)
            backTop.setOnClickListener(listener)
            ivLeft.setOnClickListener(listener)
            ivRight.setOnClickListener(listener)
            tvAttendanceCycle.setOnClickListener(listener)
            ivJjBtn.setOnClickListener(listener)
            //埋点
            AnalyticsUtils.trackEventSimple(PageTrackEvents.pageViewEvent())
            // The popup is requested only when the host activity is MainActivity; the new-user
            // guide check runs 300 ms later.
            if (activity is MainActivity) {
                presenter.loadPopup()
            }
            RxTasks.runDelayed(300L, TimeUnit.MILLISECONDS) {
                presenter.showNewUserGuide()
            }
        }
    }

    /**
     * The guide is anchored to ivJjBtn at the top; only its add action does anything, opening the
     * product-add screen.
     */
    override fun showHomeGuide() {
        //新手引导
        HomeGuide(context)
                .setListener(object : HomeGuide.HomeGuideListener {
                    override fun onAddClick() {
                        openProductAdd()
                    }

                    override fun onOkClick() {}
                })
                .showAtLocation(ivJjBtn, Gravity.TOP, 0, 0)
    }

    /**
     * The title background's alpha follows how far the header has scrolled, and the two title
     * layouts swap when it becomes fully opaque or when scrolling back up.
     */
    private fun addScrollListener() {
        srcHome.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The list's layoutManager is assumed to be a LinearLayoutManager, as set in
                // initData; any other manager would make this cast throw.
                val manager = srcHome.layoutManager as LinearLayoutManager
                val firstVisiblePosition = manager.findFirstVisibleItemPosition()
                if (firstVisiblePosition == 0) {
                    Logger.log("srcHome", "头部可见")
                    //头部可见,根据滑动距离调整标题栏背景透明度
                    val firstView: View = manager.findViewByPosition(firstVisiblePosition)
                    val itemHeight = firstView.height
                    val itemTop = firstView.top
                    // This branch only runs at position 0, so pastItem is always 0 and
                    // shouldScroll is just how far the header's top has moved above the list.
                    val pastItem = firstVisiblePosition * itemHeight
                    val shouldScroll = pastItem - itemTop
                    Logger.log("srcHome", "头部滑动的距离->" + shouldScroll)
                    if (dy > 0) {
                        Logger.log("srcHome", "往下滑动")
                        //往下滑动时
                        //并不是直接跳到44h+状态栏高度,而是有一个滑动过程,在达到44dp+状态栏高度时再显示
                        viewTitleBg.alpha = shouldScroll.toFloat() / (itemHeight - DimenUtils.dpToPx(44.0f) - StatusBarUtil.getStatusBarHeight(context))
                        if (viewTitleBg.alpha >= 1) {
                            // The scrolled title replaces the default one only once the background
                            // is fully opaque.
                            if (titleScroll.visibility == View.GONE) {
                                titleScroll.visibility = View.VISIBLE
                                titleDefult.visibility = View.GONE
                            }
                        }
                    } else if (dy < 0) {
                        Logger.log("srcHome", "往上滑动")
                        //往上滑 显示
                        viewTitleBg.alpha = shouldScroll.toFloat() / (itemHeight - DimenUtils.dpToPx(44.0f) - StatusBarUtil.getStatusBarHeight(context))
                        // Any upward scroll while the header is visible brings back the default
                        // title, whatever the alpha is.
                        if (titleDefult.visibility == View.GONE) {
                            titleScroll.visibility = View.GONE
                            titleDefult.visibility = View.VISIBLE
                        }
                    } else {
                        //未滑动且处于顶部时,标题栏背景透明
                        if (shouldScroll == 0){
                            viewTitleBg.alpha = 0.0F
                        }
                    }
                } else {
                    //不在头部的时候,直接显示滚动后的标题栏
                    viewTitleBg.alpha = 1F
                    if (titleScroll.visibility == View.GONE){
                        titleScroll.visibility = View.VISIBLE
                        titleDefult.visibility = View.GONE
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    /**
     * 添加头部和尾部的视图
     */
    private fun addHeaderAndFooter() {
        //头部
        val headView = LayoutInflater.from(context).inflate(R.layout.piece_home_src_head_layout, null)
        // Kept in the field so adjustTitleLayout and captureScreenshot can reach the header later.
        this.headView = headView
        //尾部
        val footerView = LayoutInflater.from(context).inflate(R.layout.piece_statistics_footer, null)
        // The header gets full-width, wrap-content row params so it spans the list.
        val params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        headView.layoutParams = params
        headView?.let {
            srcHome.addHeaderView(it)
            srcHome.addFooterView(footerView)
        }
    }


    /**
     * Each event code leads to a different reload step rather than a full refresh.
     */
    override fun onEvent(event: Event?) {
        super.onEvent(event)
        when (event?.code) {
            //回到当前计薪周期
            EventCode.REFRESH_ATTENDANCECYCLE_DATA -> {
                // This reloads offset 0, the current cycle, and the arrows follow it.
                monthOffset = 0
                updateArrowState(monthOffset)
                presenter.loadAttendanceCycle(monthOffset)
            }
            //重新加载首页列表
            EventCode.REFRESH_PIECE_ITEM -> {
                // Reloads the list for the cycle already shown, without changing monthOffset.
                presenter.loadHomeList(attendanceCycle, isFirstLoad)
            }
            //重新统计当前列表
            EventCode.DELETE_DAY_DATA -> {
                // Recounts the month from the adapter's current items; no list reload happens.
                presenter.loadMonthData(homeAdapter?.fatherItems)
            }
            //重新计算总工资
            EventCode.REFRESH_BASIC_DATA -> {
                // Before any month data has arrived the total is computed from a piece salary of
                // 0.0.
                presenter.loadTotalSalary(monthData?.pieceSalary?:0.0,attendanceCycle?.endDate ?:DateUtils.getTodayDate())
            }
            //更新某天的展开状态
            EventCode.REFRESH_HOME_DATA -> {
                // Only a RefreshHome payload is acted on; the day's expand state is set on the
                // adapter first so the reload that follows keeps it.
                val refreshHome = event?.data
                if (refreshHome is RefreshHome) {
                    homeAdapter?.let {
                        it.setExpandState(refreshHome.day, refreshHome.isHasData)
                    }
                    presenter.loadHomeList(attendanceCycle, isFirstLoad)
                }
            }
        }
    }

    /**
     * The delayed popup task is disposed only if it exists and has not already run or been
     * disposed.
     */
    override fun onDestroy() {
        super.onDestroy()
        val delay = delayDisposable
        if (delay != null) {
            if (!delay.isDisposed) {
                delayDisposable?.dispose()
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Both arrows update the arrow state before reloading, so the right arrow is disabled as soon
     * as the offset reaches 0.
     */
    override fun onNoDoubleClick(v: View?) {
        when (v?.id) {
            R.id.ivLeft -> {
                // Moving back from the current cycle, 0 becomes -1, which re-enables the right
                // arrow.
                monthOffset -= 1
                AnalyticsUtils.trackEvent(ClickTrackEvents.prevMonthEvent())
                updateArrowState(monthOffset)
                presenter.loadAttendanceCycle(monthOffset)
                TrackingUtils.trackEvent(ClickTrackLabels.prevMonthLabel())
            }
            R.id.ivRight -> {
                monthOffset += 1
                AnalyticsUtils.trackEvent(ClickTrackEvents.nextMonthEvent())
                updateArrowState(monthOffset)
                presenter.loadAttendanceCycle(monthOffset)
                TrackingUtils.trackEvent(ClickTrackLabels.nextMonthLabel())
            }
            R.id.ivJjBtn -> {
                // This asks the presenter to check for records; no screen is opened here directly.
                presenter.checkHasRecords()
                TrackingUtils.trackEvent(ClickTrackLabels.jjButtonLabel())
            }
            R.id.tvAttendanceCycle -> {
                AnalyticsUtils.trackEvent(ClickTrackEvents.attendanceCycleEvent())
                // The dialog receives the current offset and cycle start; a selected position
                // replaces monthOffset outright, and any exception while building or showing it
                // leaves the screen unchanged.
                try {
                    AttendanceDialog(context, monthOffset, startDate)
                            .setCycleSelectListener(object : AttendanceDialog.CycleSelectListener {
                                override fun onSelected(position: Int) {
                                    AnalyticsUtils.trackEvent(ClickTrackEvents.cycleSelectedEvent())
                                    monthOffset = position
                                    updateArrowState(monthOffset)
                                    presenter.loadAttendanceCycle(monthOffset)
                                }
                            })
                            .show()
                } catch (ignored: Exception) {

                }
            }
            // Scrolls to the top row, which is the header.
            R.id.backTop -> {
                srcHome.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * 更新右箭头的可点击状态
     */
    fun updateArrowState(position: Int) {
        // At offset 0 or later there is no newer cycle, so right is disabled; from -2 one right
        // click gives -1 and stays enabled, a second gives 0 and disables it.
        if (position >= 0) {
            ivRight.isEnabled = false
            ivRight.setImageResource(R.drawable.piece_right_defult)
        } else {
            ivRight.setImageResource(R.drawable.piece_right_press)
            ivRight.isEnabled = true
        }
    }

    /**
     * 显示月份的计件数据
     */
    override fun showMonthData(monthData: MonthData) {
        this.monthData = monthData
        // The salary is compared as its formatted string, so a change that formats to the same
        // text is shown without animation.
        val newPieceSalary = NumberUtils.formatTwoDecimals(monthData.pieceSalary)
        val animatePieceSalary = monthAllPieceSalary
        // On the first load the value is set without animation. isInitialLoad is cleared only in
        // showTotalSalary, so every showMonthData call before that also skips the animation.
        if (StringUtils.isEqual(pieceSalary, newPieceSalary) || isInitialLoad) {
            animatePieceSalary.text = newPieceSalary
        } else {
            animatePieceSalary.animateNumber(pieceSalary, newPieceSalary)
        }
        pieceSalary = newPieceSalary
        val newAllCount = monthData.getPieceCountStr()
        val animateAllCount = monthAllCount
        if (StringUtils.isEqual(pieceCount, newAllCount) || isInitialLoad) {
            // On a direct set the count goes through both number formatters, while the animated
            // branch animates from the raw strings; pieceCount keeps the unformatted string.
            animateAllCount.text = NumberUtils.formatNoTrailingZero(NumberUtils.formatTwoDecimals(newAllCount.toDouble()).toDouble())
        } else {
            animateAllCount.animateNumber(pieceCount, monthData.getPieceCountStr())
        }
        pieceCount = newAllCount
        // The total salary is requested from this month's piece salary and the cycle end, or today
        // when no cycle is loaded.
        presenter.loadTotalSalary(monthData.pieceSalary ,attendanceCycle?.endDate ?:DateUtils.getTodayDate())
    }

    override fun showAttendanceCycle(item: AttendanceCycle?) {
        attendanceCycle = item
        // The dialog's start date falls back to today when no cycle was found.
        startDate = item?.startDate ?: DateUtils.getTodayDate()
        presenter.updateDateTitle(item)
        //加载首页列表
        presenter.loadHomeList(item, isFirstLoad)
    }

    /**
     * The full title goes to the header and the short one to the scrolled title bar.
     */
    override fun showCycleTitle(fullTitle: String, shortTitle: String) {
        tvAttendanceCycle.text = fullTitle
        tvSrcollAttendanceCycle.text = shortTitle
    }

    /**
     * 主单位的的点击监听的被回调的方法
     */
    override fun onGroupSelected(groupPosition: Int) {
        // Stores the group position shifted by one, so group 0 is recorded as 1.
        selectedIndex = groupPosition + 1
    }

    /**
     * 显示首页的列表
     * datas:当前展示的列表数据
     */
    override fun showHomeList(datas: List<HomeFatherItem>?) {
        // Month figures are requested from the incoming data before the adapter is refilled; a
        // null list empties the adapter.
        presenter.loadMonthData(datas)
        homeAdapter?.let {
            // The adapter's own list is cleared and refilled in place rather than replaced.
            it.fatherItems?.clear()
            it.fatherItems?.addAll(datas ?: mutableListOf())
            it.notifyDataChanged()
        }
    }

    /**
     * Opens product add for a given date with the source "home" and the flag that sends it
     * straight to adding.
     */
    override fun openProductAddForDate(date: String) {
        val intent = Intent(getContext(), ProductAddActivity::class.java)
        intent.putExtra(PieceConstants.PreferenceKeys.instance.dateKey, date)
        intent.putExtra(PieceConstants.PreferenceKeys.instance.isToAddKey,true)
        intent.putExtra(PieceConstants.PreferenceKeys.instance.entranceKey,"home")
        startActivity(intent)
    }

    override fun onDateSelected(date: String) {
        // The presenter checks the date first and answers through one of the open methods.
        presenter.checkDateState(date)
    }

    /**
     * 打开指定日期的记录页
     */
    override fun openAddForDate(date: String) {
        val intent = Intent(getContext(), AddActivity::class.java)
        intent.putExtra(PieceConstants.PreferenceKeys.instance.dateKey, date)
        intent.putExtra(PieceConstants.PreferenceKeys.instance.entranceKey,"home")
        startActivity(intent)
    }

    override fun showTotalSalary(allSalary: String) {
        // 1. 如果相等或是初始加载，则直接设置文本
        if (StringUtils.isEqual(this.allSalary, allSalary) || isInitialLoad) {
            monthAllSalaryTop.text = allSalary
            monthAllSalary.text = allSalary
            isInitialLoad = false // 初始加载完成
        } else {
            // 2. 如果数值不同，则执行滚动动画
            monthAllSalary.animateNumber(this.allSalary, allSalary)
            monthAllSalaryTop.animateNumber(this.allSalary, allSalary)
        }
        // 3. 更新成员变量，为下一次比较做准备
        this.allSalary = allSalary
        // Saves the shown total, piece salary and count keyed by the cycle start, or today when
        // there is no cycle.
        presenter.saveLastMonthData(attendanceCycle?.startDate ?:DateUtils.getTodayDate(),this.allSalary, pieceSalary, pieceCount)
    }

    override fun showPopup(commonFront: PopupCommon?) {
        // Only a positive delay is scheduled; the disposable is kept so onDestroy can cancel a
        // popup still waiting.
        if ((commonFront?.delayTime ?: 0L) > 0L) {
            //延时加载弹窗
            delayDisposable = RxTasks.runDelayed(commonFront?.delayTime
                    ?: 1L) {
                showPopupWithImage(commonFront)
            }
        } else {
            showPopupWithImage(commonFront)
        }
        // The popup's action value is stored at once, even when the popup itself appears later.
        actionValue = commonFront?.actionValue ?: ""
    }


    override fun openAdd() {
        // This opens AddActivity with the source "button" and no date extra, unlike openAddForDate.
        val intent = Intent(getContext(), AddActivity::class.java)
        intent.putExtra(PieceConstants.PreferenceKeys.instance.entranceKey, "button")
        startActivity(intent)
    }

    /**
     * Same target as openProductAddForDate but with the source "button" and no date.
     */
    override fun openProductAdd() {
        val intent = Intent(getContext(), ProductAddActivity::class.java)
        intent.putExtra(PieceConstants.PreferenceKeys.instance.entranceKey, "button")
        intent.putExtra(PieceConstants.PreferenceKeys.instance.isToAddKey,true)
        startActivity(intent)
    }

    /**
     * The dialog is built only inside the bitmap callback, so it shows once the image has loaded.
     */
    private fun showPopupWithImage(commonFront: PopupCommon?) {
        ImageLoader.createWithAppContext().setUrl(commonFront?.picture).loadBitmap(object : ImageLoader.BitmapCallback {
            override fun onResult(bitmap: Bitmap) {
                PopupAdDialog(context, commonFront, bitmap).show()
            }
        })
    }

    /**
     * 生成快照
     */
    fun captureScreenshot(): Bitmap? {
        // Every day that has data is expanded and the adapter refreshed first, so the snapshot
        // includes their details.
        homeAdapter?.let {
            it.fatherItems?.forEach { listItem ->
                if (listItem.isHasData) {
                    listItem.isExpand = true
                }
            }
        }
        homeAdapter?.notifyDataChanged()
        return try {
            // srcHome's adapter wraps the days with the header and footer rows, so the days are
            // drawn from a bare list of the same width holding only homeAdapter.
            val dayList = RecyclerView(context)
            dayList.layoutManager = LinearLayoutManager(context)
            dayList.adapter = homeAdapter
            dayList.layout(0, 0, srcHome.width, srcHome.height)
            val listBitmap = BitmapUtils.compressJpeg(ScreenshotUtils.shotRecyclerView(dayList))
            // Detaching the adapter from the temporary list leaves it attached only to srcHome.
            dayList.adapter = null
            val headBitmap = BitmapUtils.compressJpeg(ScreenshotUtils.captureView(headView))
            // The header is stacked over the list, and the title bar, without a background of its
            // own, is then drawn over the result. Any exception during capture returns null.
            val screenshot = ScreenshotUtils.mergeBitmaps(headBitmap, listBitmap, false)
            flTitle.draw(Canvas(screenshot))
            screenshot
        } catch (e: Exception) {
            //生成失败时返回null
            null
        }
    }
}
