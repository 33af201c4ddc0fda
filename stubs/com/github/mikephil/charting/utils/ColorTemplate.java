// Stand-in for MPAndroidChart 3.0.x ColorTemplate: turns a hex colour string ("#rrggbb" or
// "rrggbb"; an alpha byte in front is dropped, as the library does) into an opaque colour int.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        return Color.rgb((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
    }
}
