/*
 * Formats doubles for display and checks digit strings; each method is a standalone static call.
 */
package com.dalvario.common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 数字格式化与校验工具类
 */
public class NumberUtils {

    /** 保留两位小数，NaN 或无穷大时返回 "0.00" */
    public static String formatTwoDecimals(double val) {
        if (Double.isNaN(val)) {
            return "0.00";
        }
        double valTemp = Double.parseDouble(String.valueOf(val));
        if (Double.isInfinite(valTemp) || Double.isNaN(valTemp)) {
            return "0.00";
        }
        // DecimalFormat rounds half-even and uses the default locale's decimal separator; for
        // example, 2.5 gives "2.50".
        return new DecimalFormat("0.00").format(valTemp);
    }

    /** 数据格式化无小数，如 2不会显示2.00，2.2仍显示2.2 */
    public static String formatNoTrailingZero(double val) {
        // Whole numbers print through long, so 2.0 gives "2", while 2.2 fails the test and prints
        // as "2.2".
        if (Math.round(val) - val == 0) {
            return String.valueOf((long) val);
        }
        return String.valueOf(val);
    }

    /** 判断是否为非负整数字符串 */
    public static boolean isDigits(String str) {
        final Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern != null) {
            if (!StringUtils.isEmpty(str)) {
                // The input is trimmed before matching, so " 12 " returns true; the text "null" is
                // rejected earlier by StringUtils.isEmpty.
                return pattern.matcher(str.trim()).matches();
            }
        }
        return false;
    }

    /**
     * 数字格式化显示：大于0才显示，否则显示"——"；去除末尾无用的0
     */
    public static String formatPositive(double val) {
        if (val > 0 && !Double.isInfinite(val)) {
            // Building from the decimal string keeps the printed digits, and toPlainString avoids
            // exponent form: 100.0 gives "100" rather than "1E+2", and 2.50 gives "2.5".
            return new BigDecimal(String.valueOf(val)).stripTrailingZeros().toPlainString();
        } else {
            // Zero, negatives, NaN and infinity all end up here.
            return "\u2014\u2014";
        }
    }
}
