package com.dalvario.piecemain.ui.set;

import com.dalvario.common.base.IBaseView;
import com.dalvario.piecemain.bean.AdData;

import java.util.List;

/**
 * Settings screen view; receives either an ad list or the basic salary text.
 */
public interface SettingView extends IBaseView {
    void setAdList(List<AdData> adList);
    void showBasicSalary(String basicSalary);
}
