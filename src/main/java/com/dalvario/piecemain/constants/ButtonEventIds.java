package com.dalvario.piecemain.constants;

/**
 * Event ids of buttons and pages, grouped as the screens use them.
 */
public class ButtonEventIds {
    public static class ClickTrackEvents extends com.dalvario.piecemain.constants.ClickTrackEvents {
    }

    /**
     * Kept apart from the top-level PageTrackEvents: homeKey, pageShow and settingPage here belong
     * to other screens than the members of the same name there.
     */
    public static class PageTrackEvents {
        public static String homePage() { return "jijian_main_home_key_home"; }
        public static String settingPage() { return "jijian_main_home_key_setting"; }
        public static final String groupExpand = "jijian_home_group_expand";
        public static String pieceCountPageEvent() { return "jijian_page_statistics_piece_count"; }
        public static String incomePageEvent() { return "jijian_page_statistics_income"; }
        public static String attendanceSaved() { return "jijian_attendance_saved"; }
        public static String productCount() { return "jijian_product_count"; }
        public static String productSortSaved() { return "jijian_product_sort_saved"; }
        public static String productSetEnter() { return "jijian_page_product_set"; }
        public static String productSetHome() { return "jijian_product_set_home_key"; }
        public static String pageShow() { return "jijian_page_product_add"; }
        public static String saveClick() { return "jijian_product_add_saved"; }
        public static String nameLength() { return "jijian_product_add_name_length"; }
        public static String homeKey() { return "jijian_product_add_home_key"; }
    }
}
