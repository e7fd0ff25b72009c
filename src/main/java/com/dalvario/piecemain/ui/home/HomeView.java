package com.dalvario.piecemain.ui.home;

import com.dalvario.common.base.IBaseView;
import com.dalvario.piecedb.bean.AttendanceCycle;
import com.dalvario.piecedb.model.HomeFatherItem;
import com.dalvario.piecemain.bean.MonthData;
import com.dalvario.piecemain.bean.PopupCommon;

import java.util.List;

/**
 * Home screen callbacks. showHomeList takes HomeFatherItem rows, whose natural order puts the
 * newest date first.
 */
public interface HomeView extends IBaseView {
    void showMessagePair(String first, String second);

    void showMessage(String message);

    void showMonth(String month);

    void showDate(String date);

    void showAttendanceCycle(AttendanceCycle attendanceCycle);

    void showMonthData(MonthData monthData);

    void showHomeList(List<? extends HomeFatherItem> list);

    void hideProgress();

    void showEmptyView();

    void refreshList();

    void showPopup(PopupCommon popup);
}
