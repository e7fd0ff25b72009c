/*
 * Product-editing view contract: it reports save and delete results, a duplicate product name, an
 * existing historical product and a change-log list.
 */
package com.dalvario.piecemain.ui.setproduct;

import com.dalvario.common.base.IBaseView;
import com.dalvario.piecedb.bean.PieceItem;

import java.util.List;

public interface ProductManageView extends IBaseView{
    void updateSucess(boolean sucess) ;
    void isExistProduct(boolean isExist, String productName);
    void isExistHistoryProduct(PieceItem product);
    void deleteSucess(boolean sucess);
    void setChangeLog(List<? extends PieceItem> productItemList);
}
