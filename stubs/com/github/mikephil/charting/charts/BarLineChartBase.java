// Stand-in for MPAndroidChart 3.0.x BarLineChartBase: a chart with an x axis and left/right y
// axes. On each draw it works out the shown ranges from the data and the axis settings, lays out
// the content area (offsets, labels), and draws grid, axis lines, labels (through the axes' value
// formatters), the data (subclasses), value texts and the marker of a tapped entry. The right
// axis's settings are kept but it is not drawn. No zoom; when setVisibleXRange narrows the window,
// moveViewToX and dragging move it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private boolean mDragEnabled = true;
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders = false;
    /** Minimum offset on each side, in dp. */
    private float mMinOffset = 15f;
    /** Fixed offsets in pixels, set by setViewPortOffsets. */
    private RectF mCustomOffsets;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mViewLeftX = Float.NaN;
    /** The x range shown in the content area. */
    protected float mViewXMin, mViewXMax;
    private float mDownX, mLastX;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * Ignored in this stub, which never zooms; in the library this turns gesture scaling on both
     * axes on or off.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Ignored here; in the library it makes a two-finger pinch scale both axes together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Ignored here, so the left axis always spans all data; in the library it refits the y range
     * to the entries in view while panning.
     */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = new RectF(left, top, right, bottom);
        invalidate();
    }

    /** At most maxXRange x units are shown at once (the library's zoom limits, without zoom). */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        // minXRange is not used; the library turns both values into zoom limits on the x scale.
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Moves the left edge of the shown window to xValue (kept inside the data range). */
    public void moveViewToX(float xValue) {
        mViewLeftX = xValue;
        invalidate();
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawValues(Canvas canvas);

    protected void calcMinMax() {
        boolean empty = mData.getEntryCount() == 0;
        mXAxis.calculate(empty ? 0f : mData.getXMin(), empty ? 0f : mData.getXMax());
        // Only the left axis gets a range, and every data set is placed against it; the library
        // calculates each y axis from the data sets bound to it by their axis dependency.
        mAxisLeft.calculate(empty ? 0f : mData.getYMin(), empty ? 0f : mData.getYMax());
        float min = mXAxis.getAxisMinimum(), max = mXAxis.getAxisMaximum();
        if (max - min > mVisibleXRangeMaximum) {
            float left = Float.isNaN(mViewLeftX) ? min : mViewLeftX;
            mViewLeftX = Math.max(min, Math.min(max - mVisibleXRangeMaximum, left));
            mViewXMin = mViewLeftX;
            mViewXMax = mViewLeftX + mVisibleXRangeMaximum;
        } else {
            mViewXMin = min;
            mViewXMax = max;
        }
    }

    float getPixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + (x - mViewXMin) / (mViewXMax - mViewXMin) * c.width();
    }

    float getPixelY(float y) {
        RectF c = mViewPortHandler.getContentRect();
        float min = mAxisLeft.getAxisMinimum(), max = mAxisLeft.getAxisMaximum();
        return c.bottom - (y - min) / (max - min) * c.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        calcMinMax();
        float[] xs = computeAxisValues(mXAxis, mViewXMin, mViewXMax);
        float[] ys = computeAxisValues(mAxisLeft, mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());
        String[] xLabels = formatLabels(mXAxis, xs);
        String[] yLabels = formatLabels(mAxisLeft, ys);
        boolean xLabelsShown = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean yLabelsShown = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        setTextPaint(mXAxis);
        float xLineHeight = mPaint.getFontSpacing();
        int xLines = 1;
        for (String s : xLabels) xLines = Math.max(xLines, s.split("\n").length);
        float xLabelsHeight = xLines * xLineHeight + dp(mXAxis.getYOffset());
        setTextPaint(mAxisLeft);
        float yLabelsWidth = 0f;
        for (String s : yLabels) yLabelsWidth = Math.max(yLabelsWidth, mPaint.measureText(s));

        if (mCustomOffsets != null) {
            mViewPortHandler.restrainViewPort(mCustomOffsets.left, mCustomOffsets.top, mCustomOffsets.right, mCustomOffsets.bottom);
        } else {
            float left = yLabelsShown ? yLabelsWidth + dp(mAxisLeft.getXOffset()) : 0f;
            float top = dp(mExtraTopOffset) + (xLabelsShown && !xBottom ? xLabelsHeight : 0f);
            float right = dp(mExtraRightOffset);
            float bottom = dp(mExtraBottomOffset) + (xLabelsShown && xBottom ? xLabelsHeight : 0f);
            float min = dp(mMinOffset);
            mViewPortHandler.restrainViewPort(Math.max(min, left), Math.max(min, top), Math.max(min, right), Math.max(min, bottom));
        }
        RectF c = mViewPortHandler.getContentRect();
        if (c.width() <= 0 || c.height() <= 0) return;

        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mPaint);
        }
        // Every line is 1 dp wide; the library takes the width from each axis's grid line and axis
        // line settings, which default to 1 dp.
        mPaint.setStrokeWidth(dp(1f));
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            for (float x : xs) canvas.drawLine(getPixelX(x), c.top, getPixelX(x), c.bottom, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mPaint.setColor(mAxisLeft.getGridColor());
            for (float y : ys) canvas.drawLine(c.left, getPixelY(y), c.right, getPixelY(y), mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawZeroLineEnabled()) {
            mPaint.setColor(mAxisLeft.getZeroLineColor());
            canvas.drawLine(c.left, getPixelY(0f), c.right, getPixelY(0f), mPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            float y = xBottom ? c.bottom : c.top;
            canvas.drawLine(c.left, y, c.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(c.left, c.top, c.left, c.bottom, mPaint);
        }

        int saveId = canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        canvas.restoreToCount(saveId);
        drawValues(canvas);

        if (xLabelsShown) {
            setTextPaint(mXAxis);
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < xs.length; i++) {
                String[] lines = xLabels[i].split("\n");
                float y = xBottom ? c.bottom + dp(mXAxis.getYOffset()) - mPaint.ascent()
                        : c.top - dp(mXAxis.getYOffset()) - mPaint.descent() - (lines.length - 1) * xLineHeight;
                for (int l = 0; l < lines.length; l++) {
                    canvas.drawText(lines[l], getPixelX(xs[i]), y + l * xLineHeight, mPaint);
                }
            }
        }
        if (yLabelsShown) {
            setTextPaint(mAxisLeft);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            int count = mAxisLeft.isDrawTopYLabelEntryEnabled() ? ys.length : ys.length - 1;
            for (int i = 0; i < count; i++) {
                canvas.drawText(yLabels[i], c.left - dp(mAxisLeft.getXOffset()), getPixelY(ys[i]) + mPaint.getTextSize() / 3f, mPaint);
            }
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(c, mPaint);
        }
        if (mMarker != null && mHighlightEntry != null) {
            float px = getPixelX(mHighlightEntry.getX()), py = getPixelY(mHighlightEntry.getY());
            if (c.contains(px, py)) {
                mMarker.refreshContent(mHighlightEntry, mHighlight);
                mMarker.draw(canvas, px, py);
            }
        }
    }

    /** Draws an entry's value text centred at (px, py) with its data set's text settings. */
    void drawValue(Canvas canvas, IDataSet<?> set, Entry e, int dataSetIndex, float px, float py) {
        IValueFormatter f = set.getValueFormatter();
        String text = f != null ? f.getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler)
                : new DecimalFormat("0.#").format(e.getY());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(set.getValueTextColor());
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setTypeface(set.getValueTypeface());
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, px, py, mPaint);
    }

    private void setTextPaint(AxisBase axis) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTypeface(null);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextSize(dp(axis.getTextSize()));
    }

    /** Label positions: labelCount evenly spread when forced, else steps rounded to one significant
     *  digit (at least the granularity, when set) on multiples of the step. */
    private static float[] computeAxisValues(AxisBase axis, float min, float max) {
        int count = axis.getLabelCount();
        float range = max - min;
        if (!(range > 0f) || Float.isInfinite(range)) return new float[0];
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) values[i] = min + i * range / (count - 1);
            return values;
        }
        // No step past one significant digit: with range 35 and 6 labels, raw 5.83 rounds to 6,
        // giving 0, 6, ..., 30, while the library's axis renderer raises a leading digit above 5
        // to the next power of ten and gives 0, 10, 20, 30.
        double raw = range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double interval = Math.round(raw / magnitude) * magnitude;
        if (interval <= 0) interval = magnitude;
        if (axis.isGranularityEnabled() && interval < axis.getGranularity()) interval = axis.getGranularity();
        double first = Math.ceil(min / interval) * interval;
        int n = 0;
        for (double v = first; v <= max + interval * 1e-4 && n < 100; v += interval) n++;
        float[] values = new float[n];
        for (int i = 0; i < n; i++) values[i] = (float) (first + i * interval);
        return values;
    }

    private static String[] formatLabels(AxisBase axis, float[] values) {
        String[] labels = new String[values.length];
        float step = values.length > 1 ? Math.abs(values[1] - values[0]) : 1f;
        int digits = step >= 1f || step == 0f ? 0 : (int) Math.ceil(-Math.log10(step));
        StringBuilder pattern = new StringBuilder("0");
        if (digits > 0) pattern.append('.');
        for (int i = 0; i < digits; i++) pattern.append('0');
        DecimalFormat format = new DecimalFormat(pattern.toString());
        for (int i = 0; i < values.length; i++) {
            labels[i] = axis.getValueFormatter() != null
                    ? axis.getValueFormatter().getFormattedValue(values[i], axis) : format.format(values[i]);
        }
        return labels;
    }

    /** A tap selects the nearest entry (its marker is drawn); a drag moves a narrowed window. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float width = mViewPortHandler.contentWidth();
                if (mDragEnabled && !Float.isNaN(mViewLeftX) && width > 0) {
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    // The window stops as soon as the finger lifts; the library by default keeps
                    // it gliding and slowing down after a drag.
                    mViewLeftX -= (event.getX() - mLastX) / width * (mViewXMax - mViewXMin);
                    invalidate();
                }
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) < dp(8f)) {
                    // The entry chosen is the one nearest in pixels across all visible sets; the
                    // library's highlighter first picks by x value, so close entries can be chosen
                    // differently.
                    selectNearest(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    private void selectNearest(float px, float py) {
        Entry nearest = null;
        int nearestSet = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isVisible() || !set.isHighlightEnabled()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float d = (float) Math.hypot(getPixelX(e.getX()) - px, getPixelY(e.getY()) - py);
                if (d < best) {
                    best = d;
                    nearest = e;
                    nearestSet = i;
                }
            }
        }
        if (nearest == null || nearest == mHighlightEntry) {
            mHighlight = null;
            mHighlightEntry = null;
        } else {
            mHighlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
            mHighlightEntry = nearest;
        }
        invalidate();
    }
}
