package com.dalvario.piecemain.constants;

/**
 * Page event ids (page shown, home key pressed on a page, page-level counts) sent to
 * AnalyticsUtils. Each id is its own string.
 */
public class PageTrackEvents {
    public static String pageViewEvent() { return "jijian_page_home"; }
    public static String settingPage() { return "jijian_page_setting"; }
    public static String pageShow() { return "jijian_page_add"; }
    public static String homeKey() { return "jijian_add_home_key"; }
    public static String firstItemClick() { return "jijian_add_first_item"; }
    public static String countEdit() { return "jijian_add_count_edit"; }
    public static String countAdd() { return "jijian_add_count_add"; }
    public static String productEditEnter() { return "jijian_page_product_edit"; }
    public static String productEditHome() { return "jijian_product_edit_home_key"; }
    public static String outputHomeKey() { return "jijian_output_home_key"; }
    public static String outputImgThisMonthPage() { return "jijian_page_output_img_this_month"; }
    public static String outputImgLastMonthPage() { return "jijian_page_output_img_last_month"; }
}
