/*
 * Shows year, month and day wheels that start at the given date, and reports the picked date to a
 * DateSelectListener. initEvent fills the wheels and sets where each one starts. Changing the year
 * or month wheel rebuilds the day wheel through getDayList. The dayIndex and currentDay fields,
 * which are shared between these steps, decide which day stays selected after a rebuild. Confirm
 * rejects dates after today with a toast; otherwise it hands the date to the listener and closes.
 */
package com.dalvario.piecemain.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.ui.UITask
import com.dalvario.common.util.DateUtils
import com.dalvario.common.util.StringUtils
import com.dalvario.common.util.ToastUtils
import com.dalvario.piecemain.R
import com.dalvario.piecemain.base.PieceBaseDialog

class DateSelectDialog(context: Context,private var date:String) : PieceBaseDialog<Any>(context), NoDoubleClickListener.ClickCallback {
    override fun getLayoutId(): Int {
        return R.layout.piece_select_date_dialog
    }

    override fun initWidget() {
    }

    /**
     * Zero-based position of the selected day; getDayList sets it when a day matches currentDay,
     * the day wheel sets it on every pick, and each rebuild uses it as the default.
     */
    private var dayIndex = 0

    private var selectListener : DateSelectListener?=null

    fun setDayIndex(dayIndex: Int){
        this.dayIndex = dayIndex
    }

    fun getDayIndex(): Int {
        return dayIndex
    }

    override fun show() {
        // setBottomStyle runs before super.show on every show.
        setBottomStyle()
        super.show()
    }

    override fun initEvent() {
        val listener = NoDoubleClickListener(this)
        findViewById<TextView>(R.id.tvCancle).setOnClickListener(listener)
        findViewById<TextView>(R.id.tvConfim).setOnClickListener(listener)
        val year = DateUtils.getYear(date)
        val month = DateUtils.getMonth(date)
        // currentDay is filled here so that the first getDayList call can find the starting day.
        currentDay = DateUtils.getDay(date)

        val yearList = ArrayList<String>()
        (2014..2030).forEach {
            yearList.add("${it}年")
            // Labels run from 2014年 to 2030年, so a year of 2021 gives yearIndex 7; a year outside
            // the range leaves yearIndex at 0.
            if(it==year.toInt()){
                yearIndex = it-2014
            }
        }

        val monthList = ArrayList<String>()
        (1..12).forEach {
            monthList.add("${StringUtils.formatTwoDigits(it)}月")
            // A month of 5 sets monthIndex to 4.
            if(it==month.toInt()){
                monthIndex = it-1
            }
        }

        findViewById<com.dalvario.common.widget.WheelView>(R.id.wheelYear).setData(yearList)
        findViewById<com.dalvario.common.widget.WheelView>(R.id.wheelYear).setDefault(yearIndex)
        findViewById<com.dalvario.common.widget.WheelView>(R.id.wheelYear).setOnSelectListener(object : com.dalvario.common.widget.WheelView.OnSelectListener {
            override fun onSelect(index: Int, text: String) {
                // The day list is rebuilt on the UI thread, pairing the new year text with the
                // month wheel's current text; a null text falls back to
                // DateUtils.getCurrentYear().
                RxTimer.executeUiTask(object :UITask<String>(text){
                    override fun doInUIThread(t: String?) {
                        findViewById<com.dalvario.common.widget.WheelView>(R.id.wheeDay).refreshData(getDayList(t
                                ?: DateUtils.getCurrentYear(), findViewById<com.dalvario.common.widget.WheelView>(R.id.wheelMonth).selectedText))
                        findViewById<com.dalvario.common.widget.WheelView>(R.id.wheeDay).setDefault(getDayIndex())
                    }
                })
            }
        })

        findViewById<com.dalvario.common.widget.WheelView>(R.id.wheelMonth).setData(monthList)
        findViewById<com.dalvario.common.widget.WheelView>(R.id.wheelMonth).setDefault(monthIndex)
        findViewById<com.dalvario.common.widget.WheelView>(R.id.wheelMonth).setOnSelectListener(object : com.dalvario.common.widget.WheelView.OnSelectListener {
            override fun onSelect(index: Int, text: String) {
                // Same rebuild as for the year wheel, with this wheel's text and the year wheel's
                // text; a null text falls back to DateUtils.getCurrentMonth().
                RxTimer.executeUiTask(object :UITask<String>(text){
                    override fun doInUIThread(t: String?) {
                        findViewById<com.dalvario.common.widget.WheelView>(R.id.wheeDay).refreshData(getDayList(findViewById<com.dalvario.common.widget.WheelView>(R.id.wheelYear).selectedText, t
                                ?:DateUtils.getCurrentMonth()))
                        findViewById<com.dalvario.common.widget.WheelView>(R.id.wheeDay).setDefault(getDayIndex())
                    }
                })
            }
        })

        // The raw year and month strings carry no suffix to strip, and currentDay still holds the
        // starting day, so dayIndex is set before setDefault reads it.
        findViewById<com.dalvario.common.widget.WheelView>(R.id.wheeDay).setData(getDayList(year,month))
        findViewById<com.dalvario.common.widget.WheelView>(R.id.wheeDay).setDefault(dayIndex)
        // Later year or month changes keep the day the user picked.
        currentDay = "0"
        findViewById<com.dalvario.common.widget.WheelView>(R.id.wheeDay).setOnSelectListener(object : com.dalvario.common.widget.WheelView.OnSelectListener {
            override fun onSelect(index: Int, text: String?) {
                setDayIndex(index)
            }
        })

    }

    private var yearIndex = 0
    private var monthIndex = 0
    private var currentDay = "0"

    fun getDayList(yearStr:String,monthStr:String):ArrayList<String>{
        // If either text is empty, the day list is empty.
        if(StringUtils.isEmpty(yearStr) || StringUtils.isEmpty(monthStr)){
            return ArrayList<String>()
        }

        // Suffixes are stripped before toInt, so "2024年" and "02月" parse, and bare digits pass
        // through unchanged.
        val dayCount = DateUtils.getDaysInMonth(yearStr.replace("年","").toInt(),monthStr.replace("月","").toInt())

        val list = ArrayList<String>()
        (1..dayCount).forEach {
            list.add("${StringUtils.formatTwoDigits(it)}日")
            // With currentDay "15", the entry 15日 sets dayIndex to 14; once currentDay is "0", no
            // entry matches and dayIndex keeps the user's last pick.
            if(it==currentDay.toInt()){
                dayIndex = it-1
            }
        }
        return list
    }

    interface DateSelectListener {
        fun onDateSelected(date: String)
    }

    fun setSelectListener(listener: DateSelectListener) : DateSelectDialog {
        selectListener = listener
        return this
    }

    override fun onNoDoubleClick(view: View?) {
        when (view?.id) {
            R.id.tvCancle -> dismiss()
            R.id.tvConfim -> {
                // The wheel texts become a dash-joined date, so 2023年, 05月 and 09日 give
                // 2023-05-09.
                date = "${findViewById<com.dalvario.common.widget.WheelView>(R.id.wheelYear)?.selectedText?.replace("年","-")}" +
                        "${findViewById<com.dalvario.common.widget.WheelView>(R.id.wheelMonth).selectedText?.replace("月","-")}" +
                        "${findViewById<com.dalvario.common.widget.WheelView>(R.id.wheeDay).selectedText?.replace("日","")}"

                // A result of 1 against today's date counts as a future date, so the dialog stays
                // open; any other result reports the date and closes.
                if(1==DateUtils.compareDates(date,DateUtils.getTodayDate())){
                    ToastUtils.showToast("不能选择将来日期")
                }else{
                    selectListener?.onDateSelected(date)
                    dismiss()
                }
            }
            else -> {
            }
        }
    }
}
