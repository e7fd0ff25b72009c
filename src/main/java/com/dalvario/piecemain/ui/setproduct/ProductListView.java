/*
 * View contract that receives a list of PieceItem subtypes to display as products.
 */
package com.dalvario.piecemain.ui.setproduct;

import com.dalvario.common.base.IBaseView;
import com.dalvario.piecedb.bean.PieceItem;

import java.util.List;

public interface ProductListView extends IBaseView{
    void setProductList(List<? extends PieceItem> dataList);
}
