/*
 * Converts dp lengths to pixels with the display metrics of the given Resources, and gives the
 * screen size in pixels.
 */
package com.albevia.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp 与像素的换算，以及屏幕尺寸。dp2px、dpToPx 与 toPx 是同一换算的三个名字。
 */
public class DensityUtil {

    public static float dpToPx(Resources resources, float dp) {
        // applyDimension multiplies by the display density, e.g. 16 dp at density 2.0 is 32.0 px,
        // with no rounding.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float dp2px(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static float toPx(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    /**
     * Returns {width, height} in pixels.
     */
    public static int[] getScreenSize(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
