/*
 * Keeps the event ids of the counting keyboard as constants, each equal to its own field name.
 * They are grouped in the nested events class and read as Analytics.events.NAME.
 */
package com.dalvario.piecemain.constants;

/**
 * Event ids of the counting keyboard, read as fields.
 */
public class Analytics {
    /**
     * The fields are static final String literals, so the compiler copies their values into each
     * class that reads them.
     */
    public static class events {
        public static final String jijian_kboard_plus = "jijian_kboard_plus";
        public static final String jijian_kboard_dot = "jijian_kboard_dot";
        public static final String jijian_kboard_nums = "jijian_kboard_nums";
        public static final String jijian_kboard_return = "jijian_kboard_return";
        public static final String jijian_kboard_clear = "jijian_kboard_clear";
        public static final String jijian_kboard_next = "jijian_kboard_next";
        public static final String jijian_kboard_ok = "jijian_kboard_ok";
    }
}
