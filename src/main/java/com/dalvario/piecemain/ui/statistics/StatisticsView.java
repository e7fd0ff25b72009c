/*
 * Statistics view contract: it takes an ArrayList of StatisticsItem rows and a boxed Double total.
 */
package com.dalvario.piecemain.ui.statistics;

import com.dalvario.common.base.IBaseView;
import com.dalvario.piecedb.bean.StatisticsItem;

import java.util.ArrayList;

public interface StatisticsView extends IBaseView {
    //显示统计详情
    void showStatisticsList(ArrayList<StatisticsItem> list);
    //显示总计项目
    void showTotal(Double total);
}
