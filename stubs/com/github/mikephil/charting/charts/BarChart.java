// Stand-in for MPAndroidChart 3.0.x BarChart: draws each visible bar data set plainly as
// rectangles from 0 to each entry's y, the BarData's bar width wide, with their value texts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                mPaint.setColor(set.getColor(j));
                // Each entry is one rectangle; stacked values, bar shadows and highlight
                // colouring, drawn by the library, are not.
                canvas.drawRect(getPixelX(e.getX() - half), getPixelY(Math.max(e.getY(), 0f)),
                        getPixelX(e.getX() + half), getPixelY(Math.min(e.getY(), 0f)), mPaint);
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            if (!set.isVisible() || !set.isDrawValuesEnabled()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float px = getPixelX(e.getX());
                if (px < c.left || px > c.right) continue;
                // Labels sit 4.5 dp above max(y, 0); the library puts a negative bar's label below
                // its end.
                drawValue(canvas, set, e, i, px, getPixelY(Math.max(e.getY(), 0f)) - dp(4.5f));
            }
        }
    }
}
