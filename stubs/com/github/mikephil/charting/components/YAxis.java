// Stand-in for MPAndroidChart 3.0.x YAxis: a y axis with its zero line, top-label flag and the
// space (percent of the range) left above and below the data when no custom bound is set.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends AxisBase {

    private boolean mDrawTopYLabelEntry = true;
    private boolean mDrawZeroLine = false;
    private int mZeroLineColor = Color.GRAY;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public void setZeroLineColor(int color) {
        mZeroLineColor = color;
    }

    public int getZeroLineColor() {
        return mZeroLineColor;
    }

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        boolean customMin = mCustomAxisMin;
        boolean customMax = mCustomAxisMax;
        super.calculate(dataMin, dataMax);
        float range = Math.abs(mAxisMaximum - mAxisMinimum);
        if (!customMin) mAxisMinimum -= range / 100f * mSpacePercentBottom;
        if (!customMax) mAxisMaximum += range / 100f * mSpacePercentTop;
    }
}
