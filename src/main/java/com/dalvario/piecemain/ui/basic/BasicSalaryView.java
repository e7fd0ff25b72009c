/*
 * View contract for the basic salary screen: show the attendance cycle text, a log of BasicSalary
 * entries and one current entry, and respond after a save.
 */
package com.dalvario.piecemain.ui.basic;

import com.dalvario.common.base.IBaseView;
import com.dalvario.piecedb.bean.BasicSalary;

import java.util.List;

public interface BasicSalaryView extends IBaseView {
    void setAttendenceCycle(String attendanceCycle);
    void  setLog( List<? extends BasicSalary> queryLog);
    void  setBasicSalary(BasicSalary basicSalary);
    void saveSucess();
}
