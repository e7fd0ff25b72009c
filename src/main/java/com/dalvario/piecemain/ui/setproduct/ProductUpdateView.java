/*
 * Product-update view contract: the save-result handler may throw JSONException, and other
 * callbacks report name duplicates and a historical product.
 */
package com.dalvario.piecemain.ui.setproduct;

import com.dalvario.common.base.IBaseView;
import com.dalvario.piecedb.bean.PieceItem;

import org.json.JSONException;

public interface ProductUpdateView extends IBaseView {
    void updateSucess(boolean sucess) throws JSONException;
    void isExistProduct(boolean isExist, String productName);
    void isExistHistoryProduct(PieceItem product);

}
