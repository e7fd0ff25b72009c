/*
 * View contract for the add-piece screen: close the screen, or display a list of PieceDay records.
 */
package com.dalvario.piecemain.ui.add;

import com.dalvario.common.base.IBaseView;
import com.dalvario.piecedb.bean.PieceDay;

import java.util.ArrayList;

public interface AddPieceView extends IBaseView {
    void finishAct();

    void setDayDetail(ArrayList<PieceDay> tempList);
}
