/*
 * Null-tolerant string checks and small formatting helpers; isEmpty also counts the text "null" as
 * empty.
 */
package com.dalvario.common.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * 字符串处理相关方法封装类
 */

public class StringUtils {

    public static boolean isEmpty(@Nullable CharSequence str) {
        // String.equals matches only a String, so a StringBuilder holding "null" is not treated as
        // empty.
        return (str == null || str.length() == 0) || "null".equals(str);
    }

    /** 判断两个字符串是否相等 */
    public static boolean isEqual(String str1, String str2) {
        // Two empty values never match: both isEqual("", "") and isEqual(null, null) return false.
        if (StringUtils.isEmpty(str1) || StringUtils.isEmpty(str2))
            return false;
        else
            return str1.equals(str2);
    }

    /** 判断逗号分隔的字符串是否包含指定元素 */
    public static boolean containsItem(String value, String items) {
        if (!TextUtils.isEmpty(items)){
            // Parts are not trimmed, so "a, b" does not contain "b".
            String parts[] = items.split(",");
            for (String part : parts) {
                if (TextUtils.equals(part, value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 数字格式化为两位字符串，如 1 格式化成 01 */
    public static String formatTwoDigits(int value){
        // Values longer than two digits keep all of their digits: 123 gives "123".
        return String.format("%02d", value);
    }
}
