/*
 * Shows a screen for setting a basic salary amount with an effective date. On start it asks
 * BasicSalaryBiz to load the latest salary and the salary history, and the biz answers through
 * setBasicSalary and setLog. Editing the amount reveals the date row and enables the toolbar's
 * right action. That action writes the parsed amount into currentBasicSalary and passes it to the
 * biz to save, and saveSucess then closes the screen. Picking a date also goes through the biz,
 * which calls setAttendenceCycle; the dialog it opens writes the chosen date into the same
 * currentBasicSalary.
 */
package com.dalvario.piecemain.ui.basic

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.analytics.AnalyticsUtils
import com.dalvario.common.util.StringUtils
import com.dalvario.common.util.ToastUtils
import com.dalvario.common.widget.BaseToolBar
import com.dalvario.piecedb.bean.BasicSalary
import com.dalvario.piecemain.R
import com.dalvario.piecemain.constants.ClickTrackEvents
import com.dalvario.piecemain.base.PieceBaseActivity
import com.dalvario.piecemain.widget.DecimalInputFilter
import com.dalvario.piecemain.widget.dialog.DateSelectDialog
import kotlinx.android.synthetic.main.piece_basebasic_layout.*

class BasicSalaryActivity : PieceBaseActivity<BasicSalaryBiz>(), NoDoubleClickListener.ClickCallback, BasicSalaryView {
    override fun onNoDoubleClick(v: View?) {
        when (v?.id) {
            R.id.edAttendanceCycle -> {
                AnalyticsUtils.trackEvent(ClickTrackEvents.basicSalaryInputClick())
                // Puts the cursor after the last character; a null text gives position 0.
                edAttendanceCycle.setSelection(edAttendanceCycle.text?.length ?: 0)
            }
            R.id.rlEffectiveDate -> {
                // The biz answers by calling setAttendenceCycle with the cycle's start date, which
                // opens the date dialog.
                mvpBiz.loadAttendenceCycle()
            }
        }
    }

    override fun setLog(list: List<BasicSalary>?) {
        // A null or empty history leaves llChange as the layout set it, so it is shown only when
        // at least one entry exists.
        if (null != list && list.size > 0) {
            llChange.visibility = View.VISIBLE
            lvBasicLog.adapter = BasicSalaryLogAdapter(list)
        }
    }

    override fun saveSucess() {
        finish()
    }

    override fun createBiz(): BasicSalaryBiz {
        return BasicSalaryBiz(this)
    }

    override fun initEvent() {
        // Both loads are handed to RxTimer, and their results come back through setBasicSalary and
        // setLog in whichever order they finish.
        mvpBiz.loadBasicSalary()
        mvpBiz.loadBasicSalaryLog()
        val listener = NoDoubleClickListener(this)
        edAttendanceCycle.setOnClickListener(listener)
        rlEffectiveDate.setOnClickListener(listener)
        val filters = arrayOfNulls<InputFilter>(1)

        filters[0] = DecimalInputFilter(2)

        // Assigning the array replaces any filters the field already had with this one.
        edAttendanceCycle.filters = filters
    }

    override fun getLayoutId(): Int {
        return R.layout.piece_basebasic_layout
    }

    override fun initWidget() {
        tvCenterTitle.visibility = View.GONE
        // The right action starts disabled and is enabled only by the text watcher added in
        // setBasicSalary.
        basicToolbar.setTitleText("底薪设置").setOnRightClickListener(object : BaseToolBar.OnRightClickListener {
            override fun onRightClick() {
                var value = edAttendanceCycle.text.toString()
                value = value.trim()
                // Blank input is saved as zero: "  " trims to "" and becomes 0.0.
                if (StringUtils.isEmpty(value)) {
                    value = "0.0"
                }
                currentBasicSalary?.basicSalary = value.toDouble()
                // A first-time save stamps a fixed epoch date, so no date choice is required.
                if (isFisrt) {
                    currentBasicSalary?.effectiveDate ="1970-01-01"
                    mvpBiz.saveBasicSalary(currentBasicSalary)
                } else {
                    // loadBasicSalary clears the loaded date, so this stays empty until the date
                    // dialog sets one.
                    if (StringUtils.isEmpty(currentBasicSalary?.effectiveDate)){
                        ToastUtils.showToast("请选择生效日期")
                    } else {
                        mvpBiz.saveBasicSalary(currentBasicSalary)
                    }
                }
            }
        }).setRightText("完成").setRightEnabled(false)
    }

    override fun useEventBus(): Boolean {
        return false
    }

    // Set only in setBasicSalary and never set back to false.
    var isFisrt = false
    var currentBasicSalary: BasicSalary? = null
    override fun setBasicSalary(basicSalary: BasicSalary?) {
        currentBasicSalary = basicSalary
        // A missing record (the store hands back an unsaved 0.0 one, without id) or a stored -1.0
        // means no salary has been set yet. The log row is hidden and no effective date is needed.
        if (currentBasicSalary?.id == null || currentBasicSalary?.basicSalary == -1.0) {
            isFisrt = true
            llChange.visibility = View.GONE
            edAttendanceCycle.hint = "0"
        } else {
            // A stored 0.0 is shown only as the hint, leaving the field empty.
            if (basicSalary?.basicSalary == 0.0) {
                edAttendanceCycle.hint = "0"
            } else {
                // For example, 3500.0 becomes "3500.0", and the cursor is placed at index 6.
                val basicSalaryString = currentBasicSalary?.basicSalary.toString()
                edAttendanceCycle.setText(basicSalaryString)
                edAttendanceCycle.setSelection(basicSalaryString.length)
            }
        }
        // The watcher is attached after setText, so filling the field programmatically does not
        // enable saving; only later edits do.
        edAttendanceCycle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The first edit reveals the effective-date row for choosing a date.
                if(rlEffectiveDate.visibility == View.GONE){
                    rlEffectiveDate.visibility = View.VISIBLE
                }

                basicToolbar.setRightEnabled(true)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun setAttendenceCycle(date: String) {
        // The dialog is opened with the cycle start date; context must be non-null here.
        val builder = DateSelectDialog(context!!, date)
        builder.setSelectListener(object : DateSelectDialog.DateSelectListener {
            override fun onDateSelected(currentDate: String) {
                // This is the record that the right action saves; if it is null, only the label
                // changes.
                currentBasicSalary?.effectiveDate = currentDate
                tvEffectiveDate.text = currentDate
            }

        })
        builder.show()
    }
}
