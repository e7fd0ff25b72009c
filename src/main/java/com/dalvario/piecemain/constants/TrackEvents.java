/*
 * Event ids of the output screens, exposed as static methods that return fixed literals. The class
 * also nests subclasses of the top-level holders, so code that names only TrackEvents can reach
 * all of their ids. Nested members inherit everything and add nothing.
 */
package com.dalvario.piecemain.constants;

/**
 * Event ids of the output screens, with the other holders under the names the screens use.
 */
public class TrackEvents {
    public static String outputToolbar() { return "jijian_output_toolbar"; }
    public static String outputThisMonthClick() { return "jijian_output_this_month"; }
    public static String outputLastMonthClick() { return "jijian_output_last_month"; }
    public static String outputImgThisMonthToolbar() { return "jijian_output_img_this_month_toolbar"; }
    public static String outputImgLastMonthToolbar() { return "jijian_output_img_last_month_toolbar"; }
    public static String downloadThisMonthClick() { return "jijian_download_this_month"; }
    public static String downloadLastMonthClick() { return "jijian_download_last_month"; }
    public static String shareThisMonthClick() { return "jijian_share_this_month"; }
    public static String shareLastMonthClick() { return "jijian_share_last_month"; }

    /**
     * The fully qualified name is required here. Inside TrackEvents, the simple name
     * ClickTrackEvents means this nested class itself, and a class cannot extend itself.
     */
    public static class ClickTrackEvents extends com.dalvario.piecemain.constants.ClickTrackEvents {
    }

    /**
     * TrackEvents.PageTrackEvents.pageShow() returns "jijian_page_add", the value from the
     * top-level PageTrackEvents.
     */
    public static class PageTrackEvents extends com.dalvario.piecemain.constants.PageTrackEvents {
    }

    /**
     * The PageTrackEvents reached through this class is ButtonEventIds' own nested class, not the
     * one above. For example, TrackEvents.ButtonEventIds.PageTrackEvents.pageShow() returns
     * "jijian_page_product_add".
     */
    public static class ButtonEventIds extends com.dalvario.piecemain.constants.ButtonEventIds {
    }
}
