/*
 * Contract for a screen that shows an attendance cycle and can close itself.
 */
package com.dalvario.piecemain.ui.attendance;

import com.dalvario.common.base.IBaseView;

public interface IAttendanceSetView extends IBaseView {
    void setAttendanceCycle(String attendanceCycle);

    void finishAct();
}
