/*
 * Lets the user record piece counts per product for one chosen date, then save or leave. initEvent
 * reads the intent extras and builds a three-column grid over list. updateDateView asks the
 * presenter to load that date, and the presenter answers through setDayDetail, which refills list
 * and appends a trailing add-cell entry. Tapping a cell loads its values into the virtual
 * keyboard, and the keyboard callbacks write counts back into list. The enabled state of tvSave
 * serves as the unsaved-changes flag read by the exit and date-change dialogs. First-time guide
 * popups depend on SpStore flags, and a usage summary is sent in finishAct.
 */
package com.dalvario.piecemain.ui.add

import app.common.TrackingUtils
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.analytics.AnalyticsUtils
import com.dalvario.common.arouter.sensor.SensorServiceHelper
import com.dalvario.common.util.DateUtils
import com.dalvario.common.util.DimenUtils
import com.dalvario.common.util.SpStore
import com.dalvario.common.util.StatusBarUtil
import com.dalvario.common.util.StringUtils
import com.dalvario.common.widget.srecyclerview.SRecyclerView
import com.dalvario.piecedb.bean.PieceDay
import com.dalvario.piecemain.R
import com.dalvario.piecemain.base.PieceBaseActivity
import com.dalvario.piecemain.constants.PieceConstants
import com.dalvario.piecemain.constants.SensorEventKeys
import com.dalvario.piecemain.constants.ClickTrackEvents
import com.dalvario.piecemain.constants.PageTrackEvents
import com.dalvario.piecemain.ui.setproduct.ProductAddActivity
import com.dalvario.piecemain.widget.dialog.DateSelectDialog
import com.dalvario.piecemain.widget.dialog.TipDialog
import com.dalvario.piecemain.widget.guide.AddStepOneGuide
import com.dalvario.piecemain.widget.guide.AddStepThreeGuide
import com.dalvario.piecemain.widget.guide.AddStepTwoGuide
import com.dalvario.piecemain.widget.keyboard.VirtualKeyboardView
import kotlinx.android.synthetic.main.piece_add_layout.*
import org.json.JSONObject
import java.util.Date
import kotlin.math.abs

class AddActivity : PieceBaseActivity<AddPresenter>(), NoDoubleClickListener.ClickCallback, AddPieceView {

    /**
     * Holds the loaded rows plus one trailing entry with islast set, so real items sit at
     * 0..size-2 and size-1 is the add cell; for example, two products give size 3.
     */
    var list = ArrayList<PieceDay>()
    /**
     * Starts as today and is replaced by the intent extra in initEvent or by a date picked in
     * DateSelectDialog.
     */
    var date: String = DateUtils.getTodayDate()
    /**
     * Matched in onActivityResult to recognise the return from ProductAddActivity.
     */
    val addPieceItemRequestCode=1
    var addAdapter:AddAdapter?=null
    /**
     * Cleared on the first item tap, so the firstItemClick event is reported at most once per
     * activity instance.
     */
    var isFirstClick = true
    /**
     * isMove, downX and downY are set on ACTION_DOWN and read on ACTION_UP by the grid's touch
     * interceptor to tell a tap from a drag.
     */
    var isMove=false;
    var downX=0f
    var downY=0f

    /**
     * Set from the intent or after a successful product add, then consumed once by setDayDetail to
     * preselect the first row.
     */
    var selectNew = false

    /**
     * Lets onResume report pageShow only the first time it runs.
     */
    var canEvent = true

    /**
     * 引导页
     */
    var addStepOneStepOneGuide: AddStepOneGuide? = null

    var addStepOneStepTwoGuide: AddStepTwoGuide? = null

    var addStepOneStepThreeGuide: AddStepThreeGuide? = null

    override fun initWidget() {
        // Save starts disabled; keyboard next, done or hide enables it, and showExitDialog and the
        // date picker treat enabled as having unsaved edits.
        tvSave.isEnabled = false
    }

    override fun createBiz(): AddPresenter {
        return AddPresenter(this)
    }

    /**
     * 进入时间与进入来源
     */
    var startTime: Date? = null

    /**
     * Receives the entry source in recordSource and the totals in uploadSensorData, and is sent
     * once when finishAct runs.
     */
    var addSensorJsonObject = JSONObject()
    /**
     * 活动结束
     */
    override fun finishAct() {
        // Uploading before finish lets the record event cover the whole visit, including the last
        // counts in list.
        uploadSensorData()
        finish()
    }

    private fun uploadSensorData() {
        // Elapsed time runs from startTime, which recordSource sets during initEvent.
        addSensorJsonObject.put("jijian_jilushichang", DateUtils.getTimeDifference(startTime, Date(), 0))
        addSensorJsonObject.put("jijian_jiluchanpinshu", list.count { it.pieceItem != null })

        var totalPiece = 0.0
        var totalNumber = 0

        // Each row adds its count to totalPiece, rows with a positive count raise totalNumber, and
        // rows with a pieceItem also send one product event; for counts 3.0, 0.0 and 2.5,
        // totalPiece is 5.5 and totalNumber is 2.
        list.forEach {
            totalPiece += it.pieceCount

            if (it.pieceCount > 0.0) {
                totalNumber++
            }

            if (it.pieceItem != null) {
                val jsonObject = JSONObject()
                jsonObject.put("jijian_mingcheng", it.pieceItem.pieceName)
                jsonObject.put("jijian_danjia", it.pieceItem.piecePrice)
                jsonObject.put("jijian_jianshu", it.pieceCount)
                SensorServiceHelper.trackEvent(SensorEventKeys.productEvent(), jsonObject)
            }
        }

        addSensorJsonObject.put("jijian_zongchanpinshu", totalNumber)
        addSensorJsonObject.put("jijian_zongjianshu", totalPiece)

        TrackingUtils.trackEventWithValue(SensorEventKeys.recordEvent(), addSensorJsonObject)
    }

    /**
     *
     * 设置日期数据
     */
    override fun setDayDetail(data: ArrayList<PieceDay>) {
        // The ArrayList instance handed to AddAdapter in initEvent is cleared and refilled here
        // rather than replaced.
        list.clear()
        list.addAll(data)
        if (selectNew) {
            selectNew = false
            if (data.size > 0) {
                // data[0] is the same object now at list[0]. The 270dp bottom padding leaves room
                // for the keyboard, and position 0 is passed so that onNext and onDone write back
                // to that row.
                data[0].isSelect = true
                srcAdd.setPadding(0, 0, 0, DimenUtils.dpToPx(270f))
                srcAdd.smoothScrollToPosition(0)
                keyboaord.setKeyValue(0, data[0].pieceItem.pieceName, data[0].pieceItem.piecePriceStr, data[0].pieceCount.toString())
            }
        }

        //添加一个标记 让显示加号的地方
        val pieceDay = PieceDay()
        // The marker is appended after preselection so that real rows keep their positions, and
        // the click handler treats the last position as the add cell.
        pieceDay.islast = true
        list.add(pieceDay)
        addAdapter?.notifyDataSetChanged()
    }

    override fun onNoDoubleClick(v: View?) {
        when (v?.id) {
            R.id.tvSave -> {
                AnalyticsUtils.trackEvent(ClickTrackEvents.save())
                // The whole list is passed, including the trailing marker entry.
                mvpBiz.saveDays(list)
            }
            R.id.tvCancle -> {
                showExitDialog()
            }
            R.id.llSelectDate -> {
                // Tapping the date row first closes an open keyboard, which also enables save; if
                // the keyboard is closed, it tries to advance the guide instead.
                dismissGuideTwo()
                if (keyboaord.isShow()) {
                    hidekeWord()
                } else {
                    showGuideStep(2)
                }
                //打开日历
                AnalyticsUtils.trackEvent(ClickTrackEvents.selectDate())
                var selectDateDialog = DateSelectDialog(context, date)
                selectDateDialog.setSelectListener(object : DateSelectDialog.DateSelectListener {
                    override fun onDateSelected(date: String) {
                        // Clearing addGuideShownKey stops showGuideStep from showing any further
                        // guide, because it needs that key to read true.
                        SpStore.getInstance().putBoolean(PieceConstants.PreferenceKeys.instance.addGuideShownKey, false)
                        dismissGuideTwo()
                        //选中的日期和原来的日期是否相等
                        AnalyticsUtils.trackEvent(ClickTrackEvents.dateSelected())
                        // Picking the same date does nothing. With unsaved edits, a confirmation
                        // dialog appears, and confirming disables save before the date's data is
                        // reloaded.
                        if(!StringUtils.isEqual(this@AddActivity.date,date)){
                            if(tvSave.isEnabled){//确认对话框
                                TipDialog(context,"确认后，未保存的数据将丢失")
                                        .setDismissOnClick(true)
                                        .setListener(object : TipDialog.TipDialogListener {
                                            override fun onConfirm() {
                                                tvSave.isEnabled = false
                                                AnalyticsUtils.trackEvent(ClickTrackEvents.dateChangeConfirm())
                                                // changeDate goes through updateDateView to
                                                // loadDayDetail, and the result replaces list
                                                // through setDayDetail.
                                                changeDate(date)
                                            }
                                            override fun onCancel() {
                                            }
                                        }).show()
                            }else{
                                changeDate(date)
                                AnalyticsUtils.trackEvent(ClickTrackEvents.dateChanged())
                            }
                        }
                    }
                }).show()
            }
            R.id.rlBg -> {
                hidekeWord()
            }

            // Tapping either guide backdrop hides that guide's overlay and its popup.
            R.id.ivGuideStepOneBg, R.id.ivGuideStepThreeBg -> {
                if (v?.id == R.id.ivGuideStepOneBg) {
                    if (addStepOneStepOneGuide != null) {
                        addStepOneStepOneGuide?.dismiss()
                    }
                    ivGuideStepOneBg.visibility = View.GONE
                } else {
                    if (ivGuideStepThreeBg != null) {
                        addStepOneStepThreeGuide?.dismiss()
                        ivGuideStepThreeBg.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Closing the keyboard counts as an edit: save is enabled even if no value changed, and the
     * keyboard padding is removed.
     */
    fun hidekeWord() {
        if (keyboaord.isShow()) {
            keyboaord.hide()
            srcAdd.setPadding(0, 0, 0, 0)
            tvSave.isEnabled = true
        }
    }

    private fun changeDate(date: String) {
        this.date = date
        updateDateView(date)
    }

    /**
     * 显示退出确认界面
     */
    private fun showExitDialog() {
        AnalyticsUtils.trackEvent(ClickTrackEvents.cancel())
        // With unsaved edits, confirm hands the list to saveDays and cancel discards it and
        // finishes; with no edits the screen closes at once.
        if(tvSave.isEnabled){//确认对话框
            TipDialog(context,"是否保存数据？")
                    .setDismissOnClick(true)
                    .setListener(object : TipDialog.TipDialogListener {
                        override fun onConfirm() {
                            AnalyticsUtils.trackEvent(ClickTrackEvents.exitSave())
                            mvpBiz.saveDays(list)
                        }
                        override fun onCancel() {
                            AnalyticsUtils.trackEvent(ClickTrackEvents.exitDiscard())
                            finish()
                        }
                    }).show()
        }else{
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed by returning true, so it always goes through the exit dialog; Home is
        // only tracked and then passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回键
            showExitDialog()
            return true
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            AnalyticsUtils.trackEventSimple(PageTrackEvents.homeKey())
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initEvent() {
        intent?.let {
            // A missing date extra falls back to today. recordSource runs even when the entrance
            // extra is absent, so startTime is still set whenever an intent exists.
            date = it.getStringExtra(PieceConstants.PreferenceKeys.instance.dateKey) ?: DateUtils.getTodayDate()
            selectNew = it.getBooleanExtra(PieceConstants.PreferenceKeys.instance.selectNewKey, false)
            recordSource(it.getStringExtra(PieceConstants.PreferenceKeys.instance.entranceKey))
        }

        updateDateView(date)
        list = ArrayList()
        addAdapter = AddAdapter(list)
        // Three columns; the click positions below index list directly, including the add cell at
        // the end.
        var layoutManager = GridLayoutManager(context, 3)
        srcAdd.layoutManager = layoutManager
        srcAdd.adapter = addAdapter
        srcAdd.setItemClickListener(object : SRecyclerView.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // All flags are cleared first so that at most one cell is selected.
                list.forEach {
                    it.isSelect = false
                }
                //点击的是item
                if (position <= list.size - 2) {
                    list[position].isSelect = true
                    keyboaord.setKeyValue(position, list[position].pieceItem.pieceName, list[position].pieceItem.piecePriceStr, list[position].pieceCount.toString())
                    addAdapter?.notifyDataSetChanged()
                    srcAdd.setPadding(0, 0, 0, DimenUtils.dpToPx(270f))
                    srcAdd.smoothScrollToPosition(position)
                }
                //添加
                if (position == list.size - 1) {
                    AnalyticsUtils.trackEvent(ClickTrackEvents.addProduct())
                    //跳转到添加item
                    val addIntent = Intent(this@AddActivity, ProductAddActivity::class.java)
                    addIntent.putExtra(PieceConstants.PreferenceKeys.instance.entranceKey, "add")
                    startActivityForResult(addIntent, addPieceItemRequestCode)
                    dismissGuideTwo()
                } else {
                    // Reached only for real rows: a positive count is tracked as an edit and zero
                    // as a new entry.
                    if (list[position].pieceCount > 0) {
                        // 编辑器日录重复数据
                        AnalyticsUtils.trackEvent(ClickTrackEvents.itemEdit())
                    } else {
                        // 编辑器日录新增数据
                        AnalyticsUtils.trackEvent(ClickTrackEvents.itemNew())
                    }
                }

                // The flag is cleared inside the try before tracking. isFirst is "true" only when
                // the first tapped position is 0, and any exception is swallowed so analytics
                // cannot break the tap.
                if (isFirstClick) {
                    try {
                        isFirstClick = false
                        var params = HashMap<String, String>()
                        params.put("isFirst", if (position == 0) "true" else "fale")

                        AnalyticsUtils.trackEventWithParams(PageTrackEvents.firstItemClick(), params)
                    } catch (e: Exception) {
                    }
                }
            }
        })

        keyboaord.setup(this, null)
        // The index in these callbacks is the list position last passed to setKeyValue.
        keyboaord.setOnKeyListener(object : VirtualKeyboardView.KeyListener {

            override fun onKeyPress(index: Int) {
                // Any key press dismisses an open step-one guide and its backdrop.
                if (addStepOneStepOneGuide != null) {
                    addStepOneStepOneGuide?.dismiss()
                    ivGuideStepOneBg.visibility = View.GONE
                }
            }

            override fun onShow() {
                showGuideStep(1)
            }

            override fun onConfirm() {
                showGuideStep(2)
            }

            // Stores the count and moves the selection to the next real row, wrapping after the
            // last one. With size 4 (three rows plus the marker), 0 goes to 1, 1 goes to 2, and 2
            // wraps to 0 because 2 > size-3.
            override fun onNext(index: Int, pieceCount: Double) {
                var nextIndex = 0
                list[index].pieceCount = pieceCount
                list.forEach {
                    it.isSelect = false
                }
                nextIndex = if (index <= list.size - 3) index + 1 else 0
                list[nextIndex].isSelect = true

                keyboaord.setKeyValue(nextIndex, list[nextIndex].pieceItem.pieceName, list[nextIndex].pieceItem.piecePriceStr, list[nextIndex].pieceCount.toString())
                // Both the new and the previous cell are refreshed so their selection marks swap.
                addAdapter?.notifyItemChanged(nextIndex)
                addAdapter?.notifyItemChanged(index)
                tvSave.isEnabled = true
                srcAdd.smoothScrollToPosition(nextIndex)
            }

            // Edit or add is decided from the count before it is overwritten. The padding is
            // removed, but the selection flag stays on this row.
            override fun onDone(index: Int, pieceCount: Double) {
                if (list[index].pieceCount > 0) {
                    AnalyticsUtils.trackEvent(PageTrackEvents.countEdit())
                } else {
                    AnalyticsUtils.trackEvent(PageTrackEvents.countAdd())
                }
                list[index].pieceCount = pieceCount
                addAdapter?.notifyItemChanged(index)
                srcAdd.setPadding(0, 0, 0, 0)
                tvSave.isEnabled = true
            }
        })

        // One listener instance routes every registered view into onNoDoubleClick.
        var clickListener = NoDoubleClickListener(this)
        tvCancle.setOnClickListener(clickListener)
        tvSave.setOnClickListener(clickListener)
        llSelectDate.setOnClickListener(clickListener)
        rlBg.setOnClickListener(clickListener)

        //点击空白处隐藏软件盘
        srcAdd.addOnItemTouchListener(object:RecyclerView.OnItemTouchListener{
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when(e.actionMasked){
                    MotionEvent.ACTION_DOWN->{
                        downX=e.x
                        downY=e.y
                        isMove=false
                    }
                    MotionEvent.ACTION_UP->{
                        // Moving more than 20 px on either axis counts as a drag; for example,
                        // down at (100,100) and up at (115,130) is a drag because dy is 30.
                        if(abs(e.x-downX)>20 || abs(e.y-downY)>20){
                            isMove=true
                        }
                        // A tap on empty space, on a child without llAddItemBg, or outside that
                        // view's screen bounds closes the keyboard, or shows guide three if the
                        // keyboard is already closed.
                        if(!isMove){
                            var childView = rv.findChildViewUnder(e.x, e.y)
                            if (childView == null) {
                                dismissGuideTwo()
                                if (keyboaord.isShow()) {
                                    hidekeWord()
                                } else {
                                    showGuide3()
                                }
                                return false
                            }
                            var llAddItemBg = childView.findViewById<LinearLayout>(R.id.llAddItemBg)
                            if (llAddItemBg == null) {
                                dismissGuideTwo()
                                if (keyboaord.isShow()) {
                                    hidekeWord()
                                } else {
                                    showGuide3()
                                }
                                return false
                            }
                            if (!isTouchInView(llAddItemBg, e)) {
                                dismissGuideTwo()
                                if (keyboaord.isShow()) {
                                    hidekeWord()
                                } else {
                                    showGuide3()
                                }
                                return false
                            }
                        }
                    }
                }
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })

        ivGuideStepOneBg.setOnClickListener(clickListener)
        ivGuideStepThreeBg.setOnClickListener(clickListener)
    }

    /**
     * 记录进入来源
     */
    private fun recordSource(sourceStr: String?) {
        // Set even when sourceStr is null; in that case the entry-source key is simply left out.
        startTime = Date()
        //配置数据
        sourceStr?.let {
            // Any unknown source value maps to an empty label.
            addSensorJsonObject.put(SensorEventKeys.entrySource(),
                    when (sourceStr) {
                        "home" -> "首页"
                        "add" -> "首次添加"
                        "button" -> "按钮"
                        else -> ""
                    })
        }
    }


    /**
     * Nulling the reference makes repeated calls harmless; only the step-two guide is cleared this
     * way.
     */
    fun dismissGuideTwo() {
        if (addStepOneStepTwoGuide != null) {
            addStepOneStepTwoGuide?.dismiss()
            addStepOneStepTwoGuide = null
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful add reloads the day and preselects its first row; any other result only
        // tries the step-two guide.
        if (requestCode == addPieceItemRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                selectNew = true
                mvpBiz.loadDayDetail(date)
            } else {
                showGuideStep(2)
            }
        }
    }

    /**
     * 新手引导 1 键盘显示 2 数字点击了确定
     */
    private fun showGuideStep(step: Int) {
        // Guides appear only when isNewUser is true and addGuideShownKey reads true, its default.
        // Each step's key is set false when that guide is shown, so each guide appears at most
        // once.
        if (SpStore.getInstance().getBoolean("isNewUser", false) && SpStore.getInstance().getBoolean(PieceConstants.PreferenceKeys.instance.addGuideShownKey, true)) {
            if (step == 1) {
                if (SpStore.getInstance().getBoolean(PieceConstants.PreferenceKeys.instance.addGuideStep1Key, true)) {
                    ivGuideStepOneBg.visibility = View.VISIBLE
                    SpStore.getInstance().putBoolean(PieceConstants.PreferenceKeys.instance.addGuideStep1Key, false)
                    addStepOneStepOneGuide = AddStepOneGuide(context)
                    addStepOneStepOneGuide?.showAboveAnchor(ivBaseLine, 0, 0)
                }
            } else if (step == 2) {
                if (!SpStore.getInstance().getBoolean(PieceConstants.PreferenceKeys.instance.addGuideStep1Key, true)) {
                    // Size 2 means one real row plus the marker. The step-two popup sits 220dp
                    // plus the status bar height below the top of rlBg.
                    if (list.size == 2 && SpStore.getInstance().getBoolean(PieceConstants.PreferenceKeys.instance.addGuideStep2Key, true)) {
                        SpStore.getInstance().putBoolean(PieceConstants.PreferenceKeys.instance.addGuideStep2Key, false)
                        addStepOneStepTwoGuide = AddStepTwoGuide(context)
                        addStepOneStepTwoGuide?.setClickListener(object : AddStepTwoGuide.GuideClickListener {
                            override fun onGuideClick() {
                                dismissGuideTwo()
                                if (!keyboaord.isShow()) {
                                    showGuide3()
                                }
                            }
                        })?.showAtLocation(rlBg, Gravity.TOP, 0, DimenUtils.dpToPx(220f) + StatusBarUtil.getStatusBarHeight(context))
                    } else {
                        showGuide3()
                    }
                } else {
                    // Reached while the step-one key is still at its default, and showGuide3
                    // returns early in that state, so nothing is shown from here.
                    if (list.size == 2 || list.size == 3) {
                        showGuide3()
                    }
                }
            }
        }
    }

    /**
     * Needs step one already shown and a new user; unlike showGuideStep, it does not read
     * addGuideShownKey.
     */
    fun showGuide3() {
        dismissGuideTwo()
        if (SpStore.getInstance().getBoolean(PieceConstants.PreferenceKeys.instance.addGuideStep1Key, true)) {
            return
        }
        if (SpStore.getInstance().getBoolean("isNewUser", false)) {
            if (SpStore.getInstance().getBoolean(PieceConstants.PreferenceKeys.instance.addGuideStep3Key, true)) {
                SpStore.getInstance().putBoolean(PieceConstants.PreferenceKeys.instance.addGuideStep3Key, false)
                addStepOneStepThreeGuide = AddStepThreeGuide(context)
                ivGuideStepThreeBg.visibility = View.VISIBLE
                addStepOneStepThreeGuide?.showAboveAnchor(tvSave, 0, 0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once this key is false, showGuideStep shows nothing on later visits for as long as it
        // stays false.
        SpStore.getInstance().putBoolean(PieceConstants.PreferenceKeys.instance.addGuideShownKey, false)
    }

    /**
     * Compares screen coordinates from getLocationOnScreen with rawX and rawY using strict bounds,
     * so edges count as outside; with left 40 and width 100, rawX 41 is inside and 40 and 140 are
     * not.
     */
    fun isTouchInView(view: View?, event: MotionEvent): Boolean {
        if (view == null) return false
        val locations = IntArray(2)
        view.getLocationOnScreen(locations)
        val left = locations[0]
        val top = locations[1]
        return left < event.rawX && event.rawX < left + view.width && top < event.rawY && event.rawY < top + view.height
    }

    private fun updateDateView(date:String){
        var chinaMonthDay = DateUtils.getChineseMonthDay(date);
        var weekdayName = DateUtils.getWeekdayName(date);
        // The label joins the month-day and weekday with a middle dot, and the today marker shows
        // only when the date string equals today's.
        tvSelectDate.text = "${chinaMonthDay}·${weekdayName}"
        if(StringUtils.isEqual(date,DateUtils.getTodayDate())){
            ivToday.visibility = View.VISIBLE
        }else{
            ivToday.visibility = View.GONE
        }
        // Every date change, as well as the first setup, reloads data through the presenter.
        mvpBiz.loadDayDetail(date)
    }

    override fun getLayoutId(): Int {
        return R.layout.piece_add_layout
    }

    override fun useEventBus(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Reporting happens on the first resume only; later resumes, such as returning from
        // ProductAddActivity, report nothing.
        if (canEvent) {
            canEvent = false
            AnalyticsUtils.trackEventSimple(PageTrackEvents.pageShow())
        }
    }
}
