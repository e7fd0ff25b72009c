/*
 * View contract for the home screen. It shows cycle titles, total salary, month data, the per-day
 * list and popups, and opens the add and product-add screens either for a given date or without
 * one.
 */
package com.dalvario.piecemain.ui.home;

import com.dalvario.common.base.IBaseView;
import com.dalvario.piecedb.bean.AttendanceCycle;
import com.dalvario.piecedb.model.HomeFatherItem;
import com.dalvario.piecemain.bean.MonthData;
import com.dalvario.piecemain.bean.PopupCommon;

import java.util.List;

public interface HomeView extends IBaseView {
    /**
     * Receives both a full and a short form of the cycle title, so the implementation can choose
     * which to display.
     */
    void showCycleTitle(String fullTitle, String shortTitle);

    void showTotalSalary(String totalSalary);

    void openAddForDate(String date);

    void openProductAddForDate(String date);

    void showAttendanceCycle(AttendanceCycle attendanceCycle);

    void showMonthData(MonthData monthData);

    void showHomeList(List<? extends HomeFatherItem> list);

    void openAdd();

    void openProductAdd();

    void showHomeGuide();

    void showPopup(PopupCommon popup);
}
