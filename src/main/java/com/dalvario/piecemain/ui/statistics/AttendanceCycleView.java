package com.dalvario.piecemain.ui.statistics;

import com.dalvario.common.base.IBaseView;
import com.dalvario.piecedb.bean.AttendanceCycle;

public interface AttendanceCycleView extends IBaseView {
    /**
     * Takes a single AttendanceCycle, or the formatted cycle text.
     */
    void showAttendanceCycle(AttendanceCycle attendanceCycle);
    void showCycleText(String cycleText);
}
