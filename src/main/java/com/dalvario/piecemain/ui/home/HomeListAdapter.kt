/*
 * Drives a grouped RecyclerView of days: each HomeFatherItem becomes a header showing the date
 * with that day's piece count and salary, and an expanded day gets one child row holding a nested
 * list of its HomeChildItem details. A day counts as expanded when either its isExpand flag or its
 * date's entry in expandStates is true. Header clicks toggle that state and rebuild through
 * notifyDataChanged, while empty-day, edit and child-row clicks go to the HomeItemListener. Delete
 * confirms in a TipDialog, deletes the day's records on an IO task, then clears and collapses the
 * group locally.
 */
package com.dalvario.piecemain.ui.home

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.dalvario.common.analytics.AnalyticsUtils
import com.dalvario.common.bean.Event
import com.dalvario.common.bean.key.EventCode
import com.dalvario.common.events.EventBusHelper
import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.io.IoTask
import com.dalvario.common.util.DateUtils
import com.dalvario.common.util.DimenUtils
import com.dalvario.common.util.NumberUtils
import com.dalvario.piecedb.data.PieceDataManager
import com.dalvario.piecedb.model.HomeChildItem
import com.dalvario.piecedb.model.HomeFatherItem
import com.dalvario.piecemain.R
import com.dalvario.piecemain.constants.ButtonEventIds
import com.dalvario.piecemain.constants.ClickTrackEvents
import com.dalvario.piecemain.widget.ChildLiistView
import com.dalvario.piecemain.widget.dialog.TipDialog

/**
 * 首页列表适配器
 */

class HomeListAdapter constructor(context: Context) : GroupedRecyclerViewAdapter(context) {

    val context: Context = context
    /**
     * Nothing in this class adds to it; group positions index straight into it.
     */
    val fatherItems: ArrayList<HomeFatherItem> = ArrayList() //数据源
    /**
     * Expanded state cached per date string and read alongside each item's isExpand;
     * setExpandState lets callers preset it before items are bound.
     */
    val expandStates = HashMap<String, Boolean>()  //展开状态


    /**
     * Optional receiver of date and group selections; when null, those clicks only record
     * analytics or change expansion.
     */
    var listener: HomeItemListener? = null


    interface HomeItemListener {
        fun onDateSelected(date: String)
        fun onGroupSelected(position: Int)
    }




    override fun getGroupCount(): Int {
        return fatherItems.size
    }

    /**
     * Yields 0 for a collapsed day and 1 for an expanded one, because a single child row draws the
     * whole day's detail; a day with isExpand false but expandStates[date] true still returns 1.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        //返回每个组包含的子item条数，收起时返回0；
        //先获取父项在集合总的某项Item
        val homeItem = fatherItems[groupPosition]
        //判断： 原始展开状态isExpand 以及 标记状态expandStates（各日期缓存的是否展开状态）是否有某个日期状态为展开
        if (!homeItem.isExpand && expandStates[homeItem.date] != true) {
            return 0
        } else {
            //展开时整组明细作为一个子item显示
            return 1
        }
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        //每个组是否包含头部；
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        //每个组是否包含尾部；
        return false
    }

    override fun getHeaderLayout(viewType: Int): Int {
        //返回每个布局头部的layout id ；
        return R.layout.piece_main_adapter_group_layout
    }

    override fun getChildLayout(viewType: Int): Int {
        //返回每个布局中子 item的layout id ；
        return R.layout.piece_main_adapter_item_layout
    }

    override fun getFooterLayout(viewType: Int): Int {
        //返回每个布局尾部的layout id，没有尾部 ；
        return 0
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        //没有尾部，无需绑定；
    }

    /**
     * Fills a day header: today marker, optional month label, day text, the click toggle, and
     * either the summary with arrow or the edit icon depending on isHasData.
     */
    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        val homeItem = fatherItems[groupPosition]
        //获取父item（月和日）
        val tvMonth = holder?.get(R.id.tvMonth) as TextView?
        val tvDay = holder?.get(R.id.ivDateDay) as TextView?
        if (DateUtils.getTodayDate().equals(homeItem.date)) {
            (holder?.get(R.id.ivToday) as ImageView?)?.visibility = View.VISIBLE
        } else {
            (holder?.get(R.id.ivToday) as ImageView?)?.visibility = View.GONE
        }
        // The month number shows on the first group and on a month's last day, and the divider
        // line shows only when the month label is hidden.
        if (groupPosition == 0 || DateUtils.isLastDayOfMonth(homeItem.date) == true) {
            tvMonth?.visibility = View.VISIBLE

            tvMonth?.text = DateUtils.getMonth(homeItem.date).toInt().toString() + ""
            (holder?.get(R.id.viewLine) as View?)?.visibility = View.GONE
        } else {
            tvMonth?.visibility = View.GONE
            (holder?.get(R.id.viewLine) as View?)?.visibility = View.VISIBLE
        }


        var monthDay: String = "${DateUtils.getDay(homeItem.date)}${DateUtils.getWeekdayName(homeItem.date)}"
        val spannableString = SpannableString(monthDay)
        //父item 收缩状态时普通字号，展开时加大
        if (homeItem.isExpand || expandStates[homeItem.date] == true) {
            // Enlarges only the text before the first 星 character to 25sp; the day text must
            // contain it, because indexOf returning -1 would make setSpan throw.
            spannableString.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(25f)),
                    0, monthDay.indexOf("星"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvDay?.text = spannableString
        } else {
            tvDay?.text = spannableString
        }
        //点击事件
        (holder?.get(R.id.rlFather) as RelativeLayout?)?.setOnClickListener {
            val buttonEventIdDate: HashMap<String, String> = HashMap()
            if (homeItem.isHasData) {
                // The day is open when either flag is true, so this branch collapses it; isExpand
                // false with expandStates[date] true collapses rather than expands.
                if (!homeItem.isExpand && expandStates[homeItem.date] != true) {
                    homeItem.isExpand = true
                    buttonEventIdDate.put("status", "true") //true 展开 false 收回
                } else {
                    homeItem.isExpand = false
                    buttonEventIdDate.put("status", "false") //true 展开 false 收回

                }
                buttonEventIdDate.put("date", homeItem.date) //记录日期
                AnalyticsUtils.trackEventWithParams(ButtonEventIds.PageTrackEvents.groupExpand, buttonEventIdDate)


                //缓存当前item的展开状态
                expandStates[homeItem.date] = homeItem.isExpand
                //刷新Adapter
                notifyDataChanged()
            } else {
                // A day without data cannot expand; its click is passed on as a date selection
                // instead.
                listener?.onDateSelected(homeItem.date)

                AnalyticsUtils.trackEvent(ClickTrackEvents.emptyDayClick)
            }


            // Runs after either branch, so the group position is reported for days with and
            // without data.
            listener?.onGroupSelected(groupPosition)

        }


        val ivExpand = holder?.get(R.id.ivExpand) as ImageView?
        val ivEdit = holder?.get(R.id.ivEditext) as ImageView?
        val tvItemPiece = holder?.get(R.id.ivItemPiece) as TextView?
        val tvItemSalary = holder?.get(R.id.ivItemSalary) as TextView?


        //设置展开收缩内容
        //首页内容展开，必须是有当天数据
        if (homeItem.isHasData) {
            tvItemPiece?.visibility = View.VISIBLE
            tvItemSalary?.visibility = View.VISIBLE

            // The count is rounded to two decimals and then passed through formatNoTrailingZero,
            // while the salary keeps the two-decimal form.
            tvItemPiece?.text = NumberUtils.formatNoTrailingZero(NumberUtils.formatTwoDecimals(homeItem.todayPieceCount).toDouble()).toString() + ""
            tvItemSalary?.text = NumberUtils.formatTwoDecimals(homeItem.todayPieceSalary).toString() + ""
            ivExpand?.visibility = View.VISIBLE
            ivEdit?.visibility = View.GONE


            // The arrow turns 180 degrees under the same either-flag test as getChildrenCount, so
            // it matches whether the child row is shown.
            if (homeItem.isExpand || expandStates[homeItem.date] == true) {
                ivExpand?.rotation = 180f
            } else {
                ivExpand?.rotation = 0f
            }
        } else {
            tvItemPiece?.visibility = View.GONE
            tvItemSalary?.visibility = View.GONE
            ivEdit?.visibility = View.VISIBLE
            ivExpand?.visibility = View.INVISIBLE
        }
    }

    /**
     * Binds an expanded day's single child row: a fresh ChildItemAdapter over that day's dayDetail
     * plus edit, delete and item-click handlers, all reading the group through the groupPosition
     * captured at bind time.
     */
    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        val childView = holder?.get(R.id.chidView) as ChildLiistView?
        val ivEdit = holder?.get(R.id.ivEditext) as ImageView?
        val ivDelete = holder?.get(R.id.ivDelete) as ImageView?


        //获取子列表数据 适配子item
        val detail: ArrayList<HomeChildItem> = fatherItems[groupPosition].dayDetail
        val adapter = ChildItemAdapter(detail)
        childView?.adapter = adapter


        //编辑按钮
        ivEdit?.setOnClickListener {
            AnalyticsUtils.trackEvent(ClickTrackEvents.editClick)
            listener?.onDateSelected(fatherItems[groupPosition].date)
            listener?.onGroupSelected(groupPosition)
        }


        //删除按钮
        ivDelete?.setOnClickListener {
            AnalyticsUtils.trackEvent(ClickTrackEvents.deleteClick)
            TipDialog(context, "" + DateUtils.getChineseMonthDay(fatherItems[groupPosition].date) + "\u7684\u8ba1\u4ef6\u6570\u636e\uff1f")
                    .setDismissOnClick(true)
                    .setListener(object : TipDialog.TipDialogListener {
                        override fun onConfirm() {
                            // The group's date is handed to doInBackground, which deletes that
                            // day's records through PieceDataManager before onResult updates the
                            // list.
                            RxTimer.executeTask(object : IoTask<String, Boolean>(fatherItems[groupPosition].date) {
                                override fun onResult(s: Boolean?) {
                                    AnalyticsUtils.trackEvent(ClickTrackEvents.deleteSuccess)

                                    val date = fatherItems.get(groupPosition).date
                                    fatherItems.get(groupPosition).dayDetail.clear()
                                    //删除了子item,则需要清除父item的展开状态
                                    fatherItems.get(groupPosition).isExpand = false
                                    // Both flags must be false for getChildrenCount to return 0,
                                    // so the cached entry is reset along with isExpand.
                                    expandStates.put(date, false) //同步缓存的展开状态
                                    // Other subscribers learn through EventBusHelper that a day's
                                    // data was deleted.
                                    EventBusHelper.postEvent(Event(EventCode.DELETE_DAY_DATA))
                                    // The nested list is refreshed first, then the whole grouped
                                    // adapter, so the day is rebound collapsed.
                                    adapter.notifyDataSetChanged()

                                    this@HomeListAdapter.notifyDataChanged()

                                }

                                override fun doInBackground(s: String?): Boolean? {
                                    return PieceDataManager.getInstance().deletePieceDays(s)
                                }

                            })

                        }
                        override fun onCancel() {
                        }
                    })
                    .show()

        }

        //条目点击事件
        childView?.setOnItemClickListener { adapterView, view, i, l ->
            AnalyticsUtils.trackEvent(ClickTrackEvents.childItemClick)
            listener?.onDateSelected(fatherItems[groupPosition].date)
            listener?.onGroupSelected(groupPosition)
        }
    }

    /**
     * 设置某日期的展开状态
     */
    fun setExpandState(date: String?, isExpand: Boolean) {
        // A null date leaves the map unchanged; a true value here expands that day even when its
        // item's isExpand is false.
        if (date != null) {
            expandStates[date] = isExpand
        }
    }

}
