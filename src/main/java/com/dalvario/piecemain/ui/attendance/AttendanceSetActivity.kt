/*
 * Lets the user choose the start day of an attendance cycle and save it. initEvent asks the
 * presenter to load the stored start, and the value comes back through setAttendanceCycle. The
 * dialog writes a chosen start into startStr and enables Save. Save hands startStr to the
 * presenter, which calls finishAct after a non-empty update result. startStr is the state shared
 * by loading, the dialog and saving.
 */
package com.dalvario.piecemain.ui.attendance

import android.view.View
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.analytics.AnalyticsUtils
import com.dalvario.piecemain.R
import com.dalvario.piecemain.base.PieceBaseActivity
import com.dalvario.piecemain.constants.ButtonEventIds
import com.dalvario.piecemain.constants.PieceConstants
import com.dalvario.piecemain.widget.dialog.attendance.AttendCycleDialog
import kotlinx.android.synthetic.main.piece_attendance_set_layout.*

class AttendanceSetActivity : PieceBaseActivity<AttendancePresenter>(), NoDoubleClickListener.ClickCallback, IAttendanceSetView {
    override fun getLayoutId(): Int {
        return R.layout.piece_attendance_set_layout
    }

    override fun onNoDoubleClick(v: View?) {
        when (v?.id) {
            R.id.rlSelectAttandance -> {
                AnalyticsUtils.trackEvent(ButtonEventIds.ClickTrackEvents.selectCycleClickEvent())
                // The dialog opens on the current startStr, which is still empty if the load has
                // not returned yet.
                AttendCycleDialog(context, startStr).setCycleListener(object : AttendCycleDialog.OnCycleSelectListener {
                    override fun onCycleSelected(start: String) {
                        startStr = start
                        // The cycle start is 1-based while dayOptions is 0-based, so "01" parses to 1
                        // and reads index 0. A non-numeric start throws.
                        tvAttendanceCycle.text = PieceConstants.DayOptionHolder.instance.dayOptions[startStr.toInt() - 1]
                        // Save stays disabled until a start has been picked in the dialog.
                        tvSave.isEnabled = true
                    }

                }).setBottomStyle().show()
            }
            R.id.tvSave -> {
                AnalyticsUtils.trackEvent(ButtonEventIds.ClickTrackEvents.saveClickEvent())
                AnalyticsUtils.trackEventSimple(ButtonEventIds.PageTrackEvents.attendanceSaved())
                presenter.updateAttendanceCycle(startStr)
            }
        }
    }

    override fun initWidget() {
        attendanceToolbar.setTitleText("考勤周期").setBackEvent(ButtonEventIds.ClickTrackEvents.toolbarClickEvent())
        tvSave.isEnabled = false
    }

    override fun initEvent() {
        val listener = NoDoubleClickListener(this)
        rlSelectAttandance.setOnClickListener(listener)
        tvSave.setOnClickListener(listener)
        // Loading runs after the listeners are attached, and its result arrives through
        // setAttendanceCycle.
        presenter.loadAttendanceCycle()
    }

    override fun createBiz(): AttendancePresenter? {
        return AttendancePresenter(this)
    }

    override fun useEventBus(): Boolean {
        return false
    }

    override fun setAttendanceCycle(attendanceCycle: String) {
        // Keeping startStr in sync lets the dialog open on the stored start and lets Save resend
        // it; for example, "15" shows dayOptions[14].
        startStr = attendanceCycle
        tvAttendanceCycle.text = PieceConstants.DayOptionHolder.instance.dayOptions[attendanceCycle.toInt() - 1]
    }

    override fun finishAct() {
        finish()
    }

    var startStr = ""
}
