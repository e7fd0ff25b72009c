/*
 * Click event names passed to TrackingUtils for Sensors. Each method returns a fixed literal
 * beginning with "jijian_click_", so none of these names matches an id in ClickTrackEvents.
 */
package com.dalvario.piecemain.constants;

/**
 * Click event names sent to Sensors through TrackingUtils. Each name is its own string.
 */
public class ClickTrackLabels {
    /**
     * homeTab has no counterpart among the tab ids in ClickTrackEvents, which name only the
     * statistics and setting tabs.
     */
    public static String homeTab() { return "jijian_click_tab_home"; }
    public static String statisticsTab() { return "jijian_click_tab_statistics"; }
    public static String settingTab() { return "jijian_click_tab_setting"; }
    public static String prevMonthLabel() { return "jijian_click_prev_month"; }
    public static String nextMonthLabel() { return "jijian_click_next_month"; }
    public static String jjButtonLabel() { return "jijian_click_jj_button"; }
    public static String pieceCountTabLabel() { return "jijian_click_statistics_piece_count_tab"; }
    public static String incomeTabLabel() { return "jijian_click_statistics_income_tab"; }
    /**
     * The settings entries here follow the same order as the settings group in ClickTrackEvents.
     */
    public static String productSet() { return "jijian_click_setting_product_set"; }
    public static String attendanceCycle() { return "jijian_click_setting_attendance_cycle"; }
    public static String basicSalary() { return "jijian_click_setting_basic_salary"; }
    public static String feedback() { return "jijian_click_setting_feedback"; }
    public static String about() { return "jijian_click_setting_about"; }
    public static String output() { return "jijian_click_setting_output"; }
}
