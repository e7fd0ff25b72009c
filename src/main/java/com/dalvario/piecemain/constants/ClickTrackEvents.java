/*
 * Click event ids, most returned by static methods that give a fixed literal, and a few held as
 * compile-time constant fields. ButtonEventIds.ClickTrackEvents and TrackEvents.ClickTrackEvents
 * extend this class, so any id reached through those names is the same string as here. Changing a
 * literal changes the id sent from every screen that uses it.
 */
package com.dalvario.piecemain.constants;

/**
 * Click event ids sent to AnalyticsUtils, one per tracked control. Each id is its own string.
 */
public class ClickTrackEvents {
    // 主页：底部 Tab 与推送
    public static String pushOpen() { return "jijian_push_open"; }
    /**
     * Returns a different id from pushOpen, so each of the two push events keeps its own name.
     */
    public static String pushMessageEvent() { return "jijian_push_message"; }
    public static String statisticsTab() { return "jijian_tab_statistics"; }
    public static String settingTab() { return "jijian_tab_setting"; }

    // 首页
    public static String prevMonthEvent() { return "jijian_prev_month"; }
    public static String nextMonthEvent() { return "jijian_next_month"; }
    public static String attendanceCycleEvent() { return "jijian_home_attendance_cycle"; }
    public static String cycleSelectedEvent() { return "jijian_home_cycle_selected"; }
    /**
     * From here to childItemClick the ids are static final fields, not methods. They are read
     * without parentheses, and their values are copied into the callers when those are compiled.
     */
    public static final String emptyDayClick = "jijian_home_empty_day";
    public static final String editClick = "jijian_home_edit";
    /**
     * This field shares its name with the method deleteClick() below. Both are allowed in Java:
     * ClickTrackEvents.deleteClick gives "jijian_home_delete", while deleteClick() gives
     * "jijian_product_edit_delete".
     */
    public static final String deleteClick = "jijian_home_delete";
    public static final String deleteSuccess = "jijian_home_delete_success";
    public static final String childItemClick = "jijian_home_child_item";

    // 计件页
    public static String save() { return "jijian_add_save"; }
    public static String selectDate() { return "jijian_add_select_date"; }
    public static String dateSelected() { return "jijian_date_selected"; }
    public static String dateChangeConfirm() { return "jijian_add_date_change_confirm"; }
    public static String dateChanged() { return "jijian_add_date_changed"; }
    public static String cancel() { return "jijian_add_cancel"; }
    public static String exitSave() { return "jijian_add_exit_save"; }
    public static String exitDiscard() { return "jijian_add_exit_discard"; }
    public static String addProduct() { return "jijian_add_product"; }
    public static String itemEdit() { return "jijian_add_item_edit"; }
    public static String itemNew() { return "jijian_add_item_new"; }

    // 统计
    public static String pieceCountTabEvent() { return "jijian_statistics_piece_count_tab"; }
    public static String incomeTabEvent() { return "jijian_statistics_income_tab"; }
    public static String cycleSelectEvent() { return "jijian_statistics_cycle_select"; }

    // 设置
    public static String productSetClick() { return "jijian_setting_product_set"; }
    public static String attendanceCycleClick() { return "jijian_setting_attendance_cycle"; }
    public static String basicSalaryClick() { return "jijian_setting_basic_salary"; }
    public static String feedbackClick() { return "jijian_setting_feedback"; }
    public static String aboutClick() { return "jijian_setting_about"; }
    public static String outputClick() { return "jijian_setting_output"; }

    // 产品设置、新增产品、编辑产品
    public static String productSetToolbar() { return "jijian_product_set_toolbar"; }
    public static String productSortStart() { return "jijian_product_sort_start"; }
    public static String productSortDone() { return "jijian_product_sort_done"; }
    public static String productItemClick() { return "jijian_product_item"; }
    public static String productAddClick() { return "jijian_product_add"; }
    public static String productAddToolbar() { return "jijian_product_add_toolbar"; }
    public static String productAddSave() { return "jijian_product_add_save"; }
    public static String productAddName() { return "jijian_product_add_name"; }
    public static String productAddPrice() { return "jijian_product_add_price"; }
    public static String deleteButton() { return "jijian_product_edit_delete_button"; }
    /**
     * Reached with parentheses. Without them, the name resolves to the home-page field deleteClick
     * above.
     */
    public static String deleteClick() { return "jijian_product_edit_delete"; }
    public static String deleteConfirm() { return "jijian_product_edit_delete_confirm"; }
    public static String dateClick() { return "jijian_product_edit_date"; }
    /**
     * ButtonEventIds.PageTrackEvents also has a saveClick() method, which returns
     * "jijian_product_add_saved". Which one runs depends on the class named at the call.
     */
    public static String saveClick() { return "jijian_product_edit_save"; }
    public static String nameInputClick() { return "jijian_product_edit_name"; }
    public static String priceInputClick() { return "jijian_product_edit_price"; }

    // 考勤周期、底薪、分享
    public static String selectCycleClickEvent() { return "jijian_attendance_select_cycle"; }
    public static String saveClickEvent() { return "jijian_attendance_save"; }
    public static String toolbarClickEvent() { return "jijian_attendance_toolbar"; }
    public static String basicSalaryInputClick() { return "jijian_basic_salary_input"; }
    public static String shareWxFriendClick() { return "jijian_share_wx_friend"; }
    public static String shareWxCircleClick() { return "jijian_share_wx_circle"; }
    public static String shareCancelClick() { return "jijian_share_cancel"; }
}
