/*
 * Picks the popup to show for one category and keeps per-popup display counters in MmkvStore under
 * keys built from the popup id plus "times" and plus "popItDateee". A candidate qualifies only
 * when the "1st_start" flag is already false, its shown count is below getShowTimes(), and its
 * stored date differs from today. The first match in list order wins, and its count and date are
 * updated at once. Every call ends by clearing "1st_start", so the very first call returns null
 * and later calls can return popups.
 */
package com.dalvario.piecemain.util;

import com.dalvario.common.util.DateUtils;
import com.dalvario.common.util.MmkvStore;
import com.dalvario.piecemain.bean.PopupCommon;

import java.util.List;

/**
 * @Description: PopupCommon表获取显示弹框类（带次数控制）
 */
public class PopupSelector {

    private static String getToday() {
        return DateUtils.getTodayDate();
    }

    public static PopupCommon selectPopup(List<PopupCommon> popupCommons,String category) {
        PopupCommon popupCommon = null;
        if (popupCommons != null) {
            try {
                for (int i = 0; i < popupCommons.size(); i++) {
                    PopupCommon popup = popupCommons.get(i);
                    if (popup != null) {
                        if (category.equals(popup.getCategory())) {
                            // An empty default never equals today's date text, so a popup with no
                            // stored date passes the daily check.
                            String lastShownDate = MmkvStore.getInstance().getString(popup.getId() + "popItDateee", "");
                            int times = MmkvStore.getInstance().getInt(popup.getId() + "times", 0);
                            //非首次启动、总次数未到 并且 今天未显示过
                            if (!MmkvStore.getInstance().getBoolean("1st_start", true)
                                    && times < popup.getShowTimes()
                                    && !lastShownDate.equals(getToday())) {
                                // With showTimes 3 and a stored count of 2, the popup is chosen
                                // and the count becomes 3, so it fails the count check on every
                                // later call.
                                popupCommon = popup;
                                MmkvStore.getInstance().putInt(popup.getId() + "times", times + 1);
                                MmkvStore.getInstance().putString(popup.getId() + "popItDateee", getToday());
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs even when the list is null.
        MmkvStore.getInstance().putBoolean("1st_start", false);
        return popupCommon;
    }
}
