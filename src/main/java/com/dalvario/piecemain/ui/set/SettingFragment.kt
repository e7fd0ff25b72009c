/*
 * Shows the settings screen. initData builds a fixed list of rows, hands it and a shared ad list
 * to SettingAdapter, then asks SettingPresenter to load the basic salary and the ads
 * asynchronously. The presenter answers through showBasicSalary and setAdList, which update the
 * shared lists in place and notify the adapter. Row taps dispatch on each row's action to open a
 * screen or the QQ group, clear that row's red dot through setItemReaded, and send two tracking
 * events. A basic-data refresh event triggers a new salary load.
 */
package com.dalvario.piecemain.ui.set

import app.common.TrackingUtils
import android.content.Intent
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.dalvario.common.analytics.AnalyticsUtils
import com.dalvario.common.bean.Event
import com.dalvario.common.bean.key.EventCode
import com.dalvario.common.util.SpStore
import com.dalvario.common.util.StringUtils
import com.dalvario.common.util.ToastUtils
import com.dalvario.common.widget.srecyclerview.SRecyclerView
import com.dalvario.piecemain.R
import com.dalvario.piecemain.constants.ClickTrackEvents
import com.dalvario.piecemain.constants.PageTrackEvents
import com.dalvario.piecemain.constants.ClickTrackLabels
import com.dalvario.piecemain.constants.PieceConstants
import com.dalvario.piecemain.base.PieceBaseFragment
import com.dalvario.piecemain.bean.AdData
import com.dalvario.piecemain.bean.SetData
import com.dalvario.piecemain.ui.about.AboutActivity
import com.dalvario.piecemain.ui.attendance.AttendanceSetActivity
import com.dalvario.piecemain.ui.basic.BasicSalaryActivity
import com.dalvario.piecemain.ui.output.OutputActivity
import com.dalvario.piecemain.ui.setproduct.ProductSetActivity
import kotlinx.android.synthetic.main.piece_setting_layout.*

class SettingFragment : PieceBaseFragment<SettingPresenter>(), SettingView {

    // Fixed row order: 0 divider, 1 product, 2 attendance, 3 basic salary, 4 divider, 5 feedback,
    // 6 about, 7 divider, 8 export, 9 banner. showBasicSalary and setItemReaded use these
    // indexes, so reordering rows means updating them too.
    private var setDataList = ArrayList<SetData>()
    // setAdList fills this list in place. The adapter keeps this same instance, so it must be
    // cleared and refilled, never replaced.
    private var adList = ArrayList<AdData>()

    private var adapter: SettingAdapter? = null

    override fun createPresenter() = SettingPresenter(this)

    override fun setAdList(list: List<AdData>?) {
        // A null list leaves the current ads untouched. A non-null one replaces them fully, and
        // notifyDataSetChanged makes the banner row rebind from the new contents.
        list?.let {
            adList.clear()
            adList.addAll(it)
            adapter?.notifyDataSetChanged()
        }
    }

    // Shows the basic salary text as the tips of row 3. It
    // must not run before initData builds the list, or index 3 is out of range.
    override fun showBasicSalary(basicSalary: String?) {
        setDataList[3].tips = basicSalary
        adapter?.notifyItemChanged(3)
    }

    override fun initView(view: View?) {
        setStatusBarColor()
    }

    private fun setStatusBarColor() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.common_accent).init()
    }

    override fun initData() {
        AnalyticsUtils.trackEventSimple(PageTrackEvents.settingPage())

        // Rows are built in a temporary list and swapped in at once. Afterwards the adapter and
        // the click listener both read setDataList, so they see the same instance.
        val tempList = ArrayList<SetData>()
        // 分割线
        tempList.add(SetData().apply { type = 1 })
        tempList.add(SetData().apply {
            type = 2
            name = "产品设置"
            icon = R.drawable.piece_seting_chanpin
            // Red dots default to on: a row shows one until setItemReaded stores false under its
            // preference key.
            isNew = SpStore.getInstance().getBoolean(PieceConstants.PreferenceKeys.instance.pieceItemSetKey, true)
            action = 1
        })
        tempList.add(SetData().apply {
            type = 2
            name = "考勤周期"
            icon = R.drawable.piece_setting_attendercycle
            isNew = SpStore.getInstance().getBoolean(PieceConstants.PreferenceKeys.instance.attendanceSetKey, true)
            action = 2
        })
        tempList.add(SetData().apply {
            type = 2
            name = "底薪设置"
            icon = R.drawable.piece_setting_base
            // This row sets no isNew, so it never shows a dot. Its tips later hold the salary text
            // from showBasicSalary.
            action = 3
        })
        // 分割线
        tempList.add(SetData().apply { type = 1 })
        tempList.add(SetData().apply {
            type = 2
            name = "意见交流"
            icon = R.drawable.piece_setting_qq
            isNew = SpStore.getInstance().getBoolean(PieceConstants.PreferenceKeys.instance.yijianjiaoliuDotKey, true)
            action = 4
        })
        tempList.add(SetData().apply {
            type = 2
            name = "关于我们"
            icon = R.drawable.piece_setting_about
            action = 5
        })
        // 分割线
        tempList.add(SetData().apply { type = 1 })
        // 数据
        tempList.add(SetData().apply {
            type = 2
            name = "导出数据"
            icon = R.drawable.piece_setting_output
            action = 6
        })
        // banner
        tempList.add(SetData().apply { type = 3 })

        setDataList = tempList

        adapter = SettingAdapter(context, setDataList, adList)
        srcSet.adapter = adapter


        // Both loads finish asynchronously, after the list and adapter exist, so row 3 is present
        // when showBasicSalary runs.
        presenter.loadBasicSalary()
        presenter.loadAdList()

        srcSet.setItemClickListener(object : SRecyclerView.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // position indexes setDataList directly, the same list the adapter shows.
                val data = setDataList[position]
                when (data.action) {
                    1 -> {
                        startActivity(Intent(getContext(), ProductSetActivity::class.java))
                        // The second argument is the row index of the clicked item, used to clear
                        // its dot in setDataList.
                        setItemReaded(PieceConstants.PreferenceKeys.instance.pieceItemSetKey, 1)
                        AnalyticsUtils.trackEvent(ClickTrackEvents.productSetClick())
                        TrackingUtils.trackEvent(ClickTrackLabels.productSet())
                    }
                    2 -> {
                        setItemReaded(PieceConstants.PreferenceKeys.instance.attendanceSetKey, 2)
                        startActivity(Intent(getContext(), AttendanceSetActivity::class.java))
                        AnalyticsUtils.trackEvent(ClickTrackEvents.attendanceCycleClick())
                        TrackingUtils.trackEvent(ClickTrackLabels.attendanceCycle())
                    }
                    3 -> {
                        startActivity(Intent(getContext(), BasicSalaryActivity::class.java))
                        AnalyticsUtils.trackEvent(ClickTrackEvents.basicSalaryClick())
                        TrackingUtils.trackEvent(ClickTrackLabels.basicSalary())
                    }
                    4 -> {
                        // Index 5 is the feedback row. The QQ page opens through the presenter,
                        // which shows a toast if it cannot start.
                        setItemReaded(PieceConstants.PreferenceKeys.instance.yijianjiaoliuDotKey, 5)
                        presenter.openQqContact(context)
                        AnalyticsUtils.trackEvent(ClickTrackEvents.feedbackClick())
                        TrackingUtils.trackEvent(ClickTrackLabels.feedback())
                    }
                    5 -> {
                        startActivity(Intent(getContext(), AboutActivity::class.java))
                        AnalyticsUtils.trackEvent(ClickTrackEvents.aboutClick())
                        TrackingUtils.trackEvent(ClickTrackLabels.about())
                    }
                    6 -> {
                        startActivity(Intent(getContext(), OutputActivity::class.java))
                        AnalyticsUtils.trackEvent(ClickTrackEvents.outputClick())
                        TrackingUtils.trackEvent(ClickTrackLabels.output())
                    }
                }
            }
        })


    }

    override fun onEvent(event: Event?) {
        when (event?.code) {
            // 刷新底薪显示
            EventCode.REFRESH_BASIC_DATA -> {
                presenter.loadBasicSalary()
            }
        }
    }

    // Clears a row's red dot in memory and stores false under key so the dot stays cleared when
    // the list is rebuilt; then it rebinds just that row. An empty key, or an index outside
    // setDataList, only shows a toast and changes nothing. For example, position 10 on the ten-row
    // list is rejected, since valid indexes are 0 to 9.
    private fun setItemReaded(key : String?, position: Int){
        if (StringUtils.isEmpty(key)) {
            ToastUtils.showToast("key不能为空")
            return
        }

        if (position in 0..(setDataList.size - 1)) {
            setDataList[position].isNew = false

            SpStore.getInstance().putBoolean(key!!, false)

            adapter?.notifyItemChanged(position)
        } else {
            ToastUtils.showToast("下标越界")
        }
    }

    override fun getLayoutId(): Int = R.layout.piece_setting_layout

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The status bar colour is applied again each time the fragment is shown, not only once in
        // initView.
        if (!hidden) {
            setStatusBarColor()
        }
    }

    override fun useEventBus(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
