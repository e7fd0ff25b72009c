/*
 * Converts dp or sp values to pixels through TypedValue.applyDimension, using the application's
 * display metrics from AppInitializer. The float result is cast to int, which drops the fraction,
 * so 2.75 px becomes 2.
 */
package com.dalvario.common.util;

import android.util.TypedValue;

import com.dalvario.common.base.app.AppInitializer;

public class DimenUtils {

    /**
     * dp to pixel
     * @param dpValue
     * @return
     */
    public static int dpToPx(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, AppInitializer.getInstance().getApplication().getResources().getDisplayMetrics());
    }


    /**
     * sp to pixel
     * @param spValue
     * @return
     */
    public static int spToPx(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, AppInitializer.getInstance().getApplication().getResources().getDisplayMetrics());
    }

}
