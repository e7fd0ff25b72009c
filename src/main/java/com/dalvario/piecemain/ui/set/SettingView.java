package com.dalvario.piecemain.ui.set;

import com.dalvario.common.base.IBaseView;
import com.dalvario.piecemain.bean.AdData;

import java.util.List;

/**
 * Settings screen view; receives either an ad list or an error message.
 */
public interface SettingView extends IBaseView {
    void setAdList(List<AdData> adList);
    void showErrorMessage(String errorMessage);
}
