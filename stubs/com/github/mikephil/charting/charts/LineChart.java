// Stand-in for MPAndroidChart 3.0.x LineChart: draws each visible line data set plainly as a
// polyline through its entries (whatever its Mode), with its fill (colour or drawable, down to the
// fill formatter's line), circles, value texts, and the highlight lines of a tapped entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    public float getYChartMin() {
        return mAxisLeft.getAxisMinimum();
    }

    @Override
    public float getYChartMax() {
        return mAxisLeft.getAxisMaximum();
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        for (ILineDataSet set : mData.getDataSets()) {
            int n = set.getEntryCount();
            if (!set.isVisible() || n == 0) continue;
            // Entries are always joined by straight segments in this stub, whatever the set's
            // Mode; the library draws cubic, horizontal-bezier and stepped lines for those modes.
            Path line = new Path();
            for (int j = 0; j < n; j++) {
                Entry e = set.getEntryForIndex(j);
                if (j == 0) line.moveTo(getPixelX(e.getX()), getPixelY(e.getY()));
                else line.lineTo(getPixelX(e.getX()), getPixelY(e.getY()));
            }
            if (set.isDrawFilledEnabled()) {
                float fillY = getPixelY(set.getFillFormatter().getFillLinePosition(set, this));
                Path fill = new Path(line);
                fill.lineTo(getPixelX(set.getEntryForIndex(n - 1).getX()), fillY);
                fill.lineTo(getPixelX(set.getEntryForIndex(0).getX()), fillY);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int saveId = canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) c.left, (int) c.top, (int) c.right, (int) c.bottom);
                    drawable.draw(canvas);
                    canvas.restoreToCount(saveId);
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getFillColor());
                    mPaint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fill, mPaint);
                }
            }
            if (set.getLineWidth() > 0f) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.getColor());
                mPaint.setStrokeWidth(dp(set.getLineWidth()));
                canvas.drawPath(line, mPaint);
            }
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                for (int j = 0; j < n; j++) {
                    Entry e = set.getEntryForIndex(j);
                    float px = getPixelX(e.getX()), py = getPixelY(e.getY());
                    mPaint.setColor(set.getCircleColor(j));
                    canvas.drawCircle(px, py, dp(set.getCircleRadius()), mPaint);
                    if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                        mPaint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(px, py, dp(set.getCircleHoleRadius()), mPaint);
                    }
                }
            }
        }
        if (mHighlight != null && mHighlightEntry != null) {
            ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
            float px = getPixelX(mHighlightEntry.getX()), py = getPixelY(mHighlightEntry.getY());
            mPaint.setStyle(Paint.Style.STROKE);
            // A fixed 0.5 dp solid stroke is used in this stub; the library takes the set's
            // highlight line width and dash effect, whose width only defaults to 0.5 dp.
            mPaint.setStrokeWidth(dp(0.5f));
            mPaint.setColor(set.getHighLightColor());
            if (set.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(px, c.top, px, c.bottom, mPaint);
            if (set.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(c.left, py, c.right, py, mPaint);
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (!set.isVisible() || !set.isDrawValuesEnabled()) continue;
            float lift = dp(set.isDrawCirclesEnabled() ? set.getCircleRadius() * 1.75f : 2.5f);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float px = getPixelX(e.getX());
                if (px < c.left || px > c.right) continue;
                drawValue(canvas, set, e, i, px, getPixelY(e.getY()) - lift);
            }
        }
    }
}
