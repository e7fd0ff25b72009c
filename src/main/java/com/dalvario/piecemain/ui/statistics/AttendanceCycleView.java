package com.dalvario.piecemain.ui.statistics;

import com.dalvario.common.base.IBaseView;
import com.dalvario.piecedb.bean.AttendanceCycle;

public interface AttendanceCycleView extends IBaseView {
    /**
     * Takes a single AttendanceCycle, not a list, or an error message.
     */
    void showAttendanceCycle(AttendanceCycle attendanceList);
    void showStatisticsError(String errorMessage);
}
