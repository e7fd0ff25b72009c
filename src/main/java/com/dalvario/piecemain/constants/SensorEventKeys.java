package com.dalvario.piecemain.constants;

/**
 * Sensors event names and the property keys sent with them. Each is its own string.
 */
public class SensorEventKeys {
    public static String recordEvent() { return "jijian_record"; }
    public static String productEvent() { return "jijian_record_product"; }
    public static String entrySource() { return "jijian_record_source"; }
    public static String addProductEvent() { return "jijian_product_add_event"; }
    public static String pageSourceKey() { return "jijian_product_add_source"; }
    public static String commonDialogClick() { return "jijian_common_dialog_click"; }
    public static String settingAdClick() { return "jijian_my_ad_click"; }
}
