/*
 * Draws a horizontal pollutant gauge: a base line, a gradient bar ending at an average marker, an
 * optional secondary bar up to the thumb, a thumb bitmap with title and tip text above it, and
 * optional scale labels below. Values from XML or the setters are kept in progress and average as
 * raw readings until the next onLayout, which, while firstIn is set, turns them into pixel x
 * positions. The conversion is linear through scale (worked out in onMeasure) or, when
 * labelPosition is 1, runs through the per-type band tables in progressToX. Dragging writes the
 * touch x back into progress, turns it back into a reading, lets updateLevel choose the tip text
 * and thumb drawable, and passes the formatted reading to the scroll callback. The thumb bitmap is
 * decoded only in onMeasure, so any change to thumbResId needs requestLayout to show up.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.albevia.R;
import com.albevia.util.LogUtils;

public class MySeekbar extends View {
    /**
     * The type picks the band table in progressToX, the thresholds in updateLevel and the number
     * format in formatValue; any other value makes all three fall through to their defaults.
     */
    public static final int TYPE_PM25 = 1;
    public static final int TYPE_TVOC= 2;
    public static final int TYPE_HCHO= 3;
    public static final int TYPE_PM10= 4;
    public static final int TYPE_ECO2= 5;

    private final double zeroValue = 0.005;  //阈值比较时使用的偏移量
    /**
     * Measured once in initAttrs so that tipBounds has a size before the first draw; updateLevel
     * replaces it as the reading changes.
     */
    private String tipText = "优";

    private Paint textPaint;
    private Rect titleBounds;
    private Rect tipBounds;
    private Rect scaleBounds;
    private int titleWidth;
    private int titleHeight;
    private int tipWidth;
    private int tipHeight;
    /**
     * Pixel x where the gradient progress bar ends; onLayout copies it from average on every pass.
     */
    private int progressX;
    private int scaleWidth;
    private int scaleHeight;
    /**
     * Widest of title, tip and thumb, worked out in updateBounds; onLayout subtracts it from the
     * width to get maxProgressX.
     */
    private int labelMaxWidth;

    private Paint linePaint;

    private Paint progressPaint;

    private Paint secondaryPaint;

    private Paint tipPaint;

    private Paint scalePaint;
    private String scaleText;
    private int tipPadding = (int) dpToPx(getResources(), 15);
    private float stepWidth;
    private int scaleColor = getResources().getColor(R.color.colorWhite);

    private int measuredHeight;
    private int progressHeight;
    private int progressColor;
    private int textSize;
    private int textColor;
    private String title;
    private int lineColor;
    private int lineWidth;

    private boolean draggable;
    private boolean firstIn;

    private float max;
    private float minValue;
    private double maxProgressX;
    /**
     * Holds a raw reading until the first layout after firstIn is set, then the pixel x of the
     * thumb's left edge; drag and onDraw treat it as pixels.
     */
    private double progress;
    /**
     * Same two-phase meaning as progress: a reading at first, then the pixel x used as the
     * progress bar's end.
     */
    private float average;
    private boolean showScale;
    private int scaleCount;

    private float thumbTop;
    private float thumbLeft;
    private float thumbRight;
    private float thumbBottom;
    private int thumbWidth;
    private int thumbHeight;
    private Bitmap thumb;
    private int thumbResId;

    private int secondaryWidth = (int) dpToPx(getResources(), 7);
    private int secondaryColor;
    private boolean showSecondary;  //是否显示二级进度

    private boolean showTip;
    private int labelPosition;
    private int tipColor;
    private int tipSize;

    private boolean showTitle;
    private boolean showBar;
    private boolean touching;
    private boolean isSetText;

    private float ratio = (float) 0.0;

    private OnScrollingCallback scrollCallback;

    private int measuredWidth;
    private int padding = 10;
    private int type;
    private int level; // 级别为1，2
    /**
     * levelNormal is the level value that picks the stricter first threshold in updateLevel;
     * levelZero is subtracted from each band count in progressToX.
     */
    private final int levelNormal = 1, levelZero = 0, levelNone = -1;

    private int lineLength; //seekbar真正长度
    /**
     * Pixels per unit of reading, set in onMeasure and used to turn readings into x positions and
     * back while dragging.
     */
    private float scale;
    private final int levelTwo = 1, levelThree = 2;
    /**
     * Band counts for progressToX: 6 for PM2.5 and PM10, 5 for TVOC and HCHO; eco2BandCount below
     * gives 3 for eCO2.
     */
    private final int levelFour = 3, levelFive = 4, vocBandCount = 5, pmBandCount = 6;

    private final int levelEight = 5;
    private final int levelNine = 5 ;
    private final int levelTen = 6;
    private final int eco2BandCount = 3;

    /**
     * Band edges read by progressToX; each array holds one more entry than the number of bands its
     * case walks, so index i + 1 always stays in range.
     */
    private final float[] levelsType1 = {0, 35f, 75f, 115f, 150f, 250f, 500f};  //0-6   6个值范围
    private final float[] levelsType2 = {0,0.12f,0.25f,0.36f,0.5f,1.1f}; //0-5
    private final float[] levelsType3 = {0,0.08f,0.3f,0.5f,0.7f,2.0f}; //0-5
    private final float[] levelsType4 = {0,50f,150f,250f,350f,420f,500f}; //0-6
    private final float[] levelsType5 = {0,1300f,2000f,5000f};



    public MySeekbar(Context context) {
        super(context, null);
    }

    public MySeekbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initAttrs(context, attrs, 0);
    }

    public MySeekbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        // Attributes are read with no default style, so any value not set in XML falls back to the
        // defaults given here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySeekbar);

        lineColor = typedArray.getColor(R.styleable.MySeekbar_dsb_lineColor, getResources().getColor(R.color.colorPrimaryDark));        //灰色底 or 线 画笔参数
        lineWidth = typedArray.getDimensionPixelSize(R.styleable.MySeekbar_dsb_lineWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        progressHeight = typedArray.getDimensionPixelSize(R.styleable.MySeekbar_dsb_progressHeight, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));         //进度条参数
        progressColor = typedArray.getColor(R.styleable.MySeekbar_dsb_progressColor, getResources().getColor(R.color.colorWhite));

        title = typedArray.getString(R.styleable.MySeekbar_dsb_max_label_value);
        textSize = typedArray.getDimensionPixelSize(R.styleable.MySeekbar_dsb_labelTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));  //提示文本
        textColor = typedArray.getColor(R.styleable.MySeekbar_dsb_labelTextColor, getResources().getColor(R.color.colorWhite));

        thumbResId = typedArray.getResourceId(R.styleable.MySeekbar_dsb_signalIconResId, R.drawable.locationgreen);  //控制器
        thumbWidth = typedArray.getDimensionPixelSize(R.styleable.MySeekbar_dsb_thumbWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        thumbHeight = typedArray.getDimensionPixelSize(R.styleable.MySeekbar_dsb_thumbHeight, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The default average of 30 is a reading, not pixels; onLayout converts it.
        average = typedArray.getFloat(R.styleable.MySeekbar_dsb_max_progress_value, 30.0f);
        progress = typedArray.getFloat(R.styleable.MySeekbar_dsb_progressValue, 0.0f);
        max = typedArray.getFloat(R.styleable.MySeekbar_dsb_maxProgressValue, 100.0f);
        minValue = typedArray.getFloat(R.styleable.MySeekbar_dsb_minProgressValue, 0.0f);

        showSecondary = typedArray.getBoolean(R.styleable.MySeekbar_dsb_showSecondProgress, false);
        secondaryColor = typedArray.getColor(R.styleable.MySeekbar_dsb_secondProgressColor, getResources().getColor(R.color.colorWhite));
        // -1 puts the thumb below the line, 0 centres it on the line, and 1 puts it above the line
        // and turns on band-based positioning.
        labelPosition = typedArray.getInt(R.styleable.MySeekbar_dsb_labelPosition, -1);  //标注位置

        showTip = typedArray.getBoolean(R.styleable.MySeekbar_dsb_showTipBottom, false);
        tipColor = typedArray.getColor(R.styleable.MySeekbar_dsb_tipColor, getResources().getColor(R.color.colorWhite));
        tipSize = typedArray.getDimensionPixelSize(R.styleable.MySeekbar_dsb_tipSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));

        showScale = typedArray.getBoolean(R.styleable.MySeekbar_dsb_showScale, false);
        scaleCount = typedArray.getInteger(R.styleable.MySeekbar_dsb_scalecount, 5);
        showBar = typedArray.getBoolean(R.styleable.MySeekbar_dsb_showBar, true);
        isSetText = typedArray.getBoolean(R.styleable.MySeekbar_dsb_useCustomText, false);
        draggable = typedArray.getBoolean(R.styleable.MySeekbar_dsb_draggable, true); //是否可滑动

        // Defaults to TYPE_PM25, so formatting and thresholds are integer-based unless XML says
        // otherwise.
        type = typedArray.getInt(R.styleable.MySeekbar_dsb_type, 1);
        level = typedArray.getInt(R.styleable.MySeekbar_dsb_level, 1);

        showTitle = typedArray.getBoolean(R.styleable.MySeekbar_dsb_showTitle, true);

        typedArray.recycle();


         /*
            one Paint
         */

        textPaint = new Paint();
        // Text size must be set before getTextBounds below, because the bounds depend on it.
        initTextPaint();

        titleBounds = new Rect();
        // The title from XML is always replaced: with the formatted progress reading when custom
        // text is on, otherwise with the fixed title text.
        if (isSetText) {
            title = formatValue(progress);
        } else {
            title = "我家";
        }

        textPaint.getTextBounds(title, 0, title.length(), titleBounds);


           /*
            two Paint
         */

        linePaint = new Paint();
        initLinePaint();

        progressPaint = new Paint();
        initProgressPaint();

        secondaryPaint = new Paint();
        initSecondaryPaint();
        /*  three Paint
         *
         *      get Scale Text
         */
        scalePaint = new Paint();
        initScalePaint();

        scaleBounds = new Rect();
        // "0.00" only sizes the scale labels for the height worked out in onMeasure; onDraw later
        // swaps in the real label strings.
        scaleText = "0.00";  //计算size用
        scalePaint.getTextBounds(scaleText, 0, scaleText.length(), scaleBounds);

         /*
            four Paint
         */

        tipPaint = new Paint();
        initTipPaint();
        tipBounds = new Rect();
        tipPaint.getTextBounds(tipText, 0, tipText.length(), tipBounds);

        // Makes the first onLayout convert the XML progress and average from readings into pixels.
        firstIn = true;
    }

    /**
     * 计算高度和宽度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽高初始测量值
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int minw = wSize;
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int minh = hSize;

        // The thumb is decoded again on every measure pass, which is how a thumbResId changed by
        // updateLevel takes effect.
        thumb = BitmapFactory.decodeResource(getResources(), thumbResId);
        // Scales the bitmap evenly so its width matches the configured thumbWidth; for example a
        // 96 px image with thumbWidth 48 gives ratio 0.5, and the height follows the same ratio.
        float scaleWidthRatio = thumbWidth / (float) thumb.getWidth();
        thumb = scaleBitmap(thumb, scaleWidthRatio);

        thumbWidth = thumb.getWidth();
        thumbHeight = thumb.getHeight();


        titleHeight = titleBounds.height();
        titleWidth = titleBounds.width();
        tipWidth = tipBounds.width();
        tipHeight = tipBounds.height();
        scaleWidth = scaleBounds.width();
        scaleHeight = scaleBounds.height();

        // A zero width (such as an unspecified spec on the first pass) leaves scale and stepWidth
        // unchanged.
        if (wSize > 0) {
            // Usable track length divided by max; with width 1080 and thumb 48 the track is 1080 -
            // 48 - 24 = 1008 px, so max 100 gives 10.08 px per unit.
            scale = (wSize - thumbWidth - thumbWidth / 2) / max;
            // Spacing between scale labels; the same 1008 px track with 5 labels gives 252 px.
            stepWidth = (wSize - thumbWidth - thumbWidth / 2) / (scaleCount - 1);
        }

        int suggestedHeight = 0;
        suggestedHeight = suggestedHeight + padding;
        if (showTitle) {
            suggestedHeight = suggestedHeight + titleHeight + padding;
        }
        if (showTip) {
            suggestedHeight = suggestedHeight + tipHeight + padding;
        }

        if (showScale) {
            suggestedHeight = suggestedHeight + padding + scaleHeight + padding + padding;
        }
        // The bar area is as tall as the thicker of the secondary and progress strokes.
        int secondaryHeight = Math.max(secondaryWidth, progressHeight);

        // Positions 1 and -1 stack thumb and bar, while 0 overlaps them, so only the taller of the
        // two counts.
        if (labelPosition == 1) {
            suggestedHeight = suggestedHeight + thumbHeight + secondaryHeight;
        } else if (labelPosition == 0) {
            suggestedHeight = suggestedHeight + Math.max(secondaryHeight, thumbHeight);
        } else if (labelPosition == -1) {
            suggestedHeight = suggestedHeight + thumbHeight + secondaryHeight;
        }
        if (hMode != MeasureSpec.EXACTLY) {
            //高度未被父级限定时使用内容所需高度
            hSize = suggestedHeight;
        }

        // With an EXACTLY spec smaller than the content, the content height still wins, so the
        // view may exceed what the parent asked for.
        minh = hSize;
        if (minh < suggestedHeight) {  //不小于内容所需高度
            minh = suggestedHeight;
        }

        // Width is always the full spec size whatever its mode; only the height is derived from
        // content.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(minw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(minh, MeasureSpec.EXACTLY));

    }

    //onLayout之后才能getWidth
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();

        // The track length is fixed from the first layout and is never updated on later resizes.
        if (lineLength == 0) {
            lineLength = measuredWidth;
        }
        /*
         *   剩余可控制范围
         */
        maxProgressX = measuredWidth - labelMaxWidth;

        // Conversion runs only once per firstIn arming, because afterwards progress and average
        // already hold pixels and would be scaled again.
        if (firstIn) {
            if (labelPosition == 1) {
                //按type将数值转换为坐标
                progress = progressToX(progress);
                if (progress > maxProgressX) {
                    progress = maxProgressX;
                }
                // Unlike progress, average is not clamped to maxProgressX here.
                average = (float) progressToX(average);
            } else {
                // Linear mapping: a reading of 50 with scale 10.08 gives x ≈ 504.
                progress = progress * scale;
                average = average * scale;
            }
            setFirstIn(false);
        }
        // Truncated to int, so the progress bar ends on a whole pixel.
        progressX = (int) average;
    }

    //按分段区间将数值换算为横坐标，不在任何区间内时为0
    private double progressToX(double progressX) {
        double offsetInBand = 0;
        // This local average shadows the field and holds only the width of the matched band.
        double average = 0;
        double result = 0;
        switch (type) {
            case TYPE_PM25:

                // Each band gets an equal share of the width no matter how wide its value range
                // is; 1080 / 6 gives 180 px per band for PM2.5.
                int partLen = measuredWidth / (pmBandCount - levelZero);
                for (int i = 0; i < pmBandCount - levelZero; i++) {
                    // A boundary value such as 35 matches two bands, and the later match wins;
                    // both give 1 × partLen, so the x is the same either way.
                    if (progressX >= levelsType1[i] && progressX <=levelsType1[i + 1]) {
                        offsetInBand = progressX - levelsType1[i];
                        average = levelsType1[i + 1] - levelsType1[i];
                        // Fraction through the band plus the band index, times the band width: 95
                        // lies in band 2 (75..115), (20 / 40 + 2) × 180 = 450.
                        result = (offsetInBand / average  + i) * partLen;
                    }
                }
                break;
            case TYPE_TVOC:
                partLen = measuredWidth / (vocBandCount - levelZero);
                for (int i = 0; i < vocBandCount - levelZero; i++) {
                    if (progressX >= levelsType2[i] && progressX <= levelsType2[i + 1]) {
                        offsetInBand = progressX - levelsType2[i];
                        average = levelsType2[i + 1] - levelsType2[i];
                        result = (offsetInBand / average  + i) * partLen;
                    }
                }
                break;
            case TYPE_HCHO:
                partLen = measuredWidth / (vocBandCount - levelZero);
                for (int i = 0; i < vocBandCount - levelZero; i++) {
                    if (progressX >= levelsType3[i] && progressX <= levelsType3[i + 1]) {
                        offsetInBand = progressX - levelsType3[i];
                        average = levelsType3[i + 1] - levelsType3[i];
                        result = (offsetInBand / average + i) * partLen;
                    }
                }
                break;
            case TYPE_PM10:
                partLen = measuredWidth / (pmBandCount - levelZero);
                for (int i = 0; i < pmBandCount - levelZero; i++) {
                    if (progressX >= levelsType4[i] && progressX <= levelsType4[i + 1]) {
                        offsetInBand = progressX - levelsType4[i];
                        average = levelsType4[i + 1] - levelsType4[i];
                        result = (offsetInBand / average + i) * partLen;
                    }
                }
                break;
            case TYPE_ECO2:
                partLen = measuredWidth / (eco2BandCount - levelZero);
                for (int i = 0; i < eco2BandCount - levelZero; i++) {
                    if (progressX >= levelsType5[i] && progressX <= levelsType5[i + 1]) {
                        offsetInBand = progressX - levelsType5[i];
                        average = levelsType5[i + 1] - levelsType5[i];
                        result = (offsetInBand / average + i) * partLen;
                    }
                }
                break;
            default:
                break;
        }
        // A reading below the first edge or above the last matches no band and maps to 0, the left
        // edge.
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Re-measures the texts first because title, tip text and scale text can change between
        // frames.
        updateBounds();

        int avgY = 0;
        avgY += padding;
        if (showTitle) {
            avgY = avgY + titleHeight;
            // Centres the title over the thumb; progress is the thumb's left edge, so adding half
            // the thumb width gives its centre.
            canvas.drawText(title, (float) (progress + thumbWidth / 2 - titleWidth / 2), padding + titleHeight, textPaint);
        }

        if (showTip) {
            avgY = avgY + padding + tipHeight + padding;
            canvas.drawText(tipText, (float) (progress + thumbWidth / 2 - tipWidth / 2), padding + titleHeight + padding + tipHeight, tipPaint);
        }

        // avgY is the y of the bar line; each branch first moves it past the thumb (or half of it)
        // and then places the thumb relative to it.
        if (labelPosition == 1) {
            avgY = avgY + thumbHeight + lineWidth / 2;
            thumbLeft = (float) (progress + thumbWidth / 2 - thumbWidth / 2);
            thumbTop = avgY - thumbHeight - lineWidth / 2;
        } else if (labelPosition == 0) {
            // The line runs through the middle of the tallest of thumb, progress stroke and
            // secondary stroke, and the thumb is centred on it.
            avgY = avgY + Math.max(Math.max(thumbHeight, progressHeight), secondaryWidth) / 2 + lineWidth / 2;
            thumbLeft = (float) (progress + thumbWidth / 2 - thumbWidth / 2);
            thumbTop = avgY - thumbHeight / 2 - lineWidth / 2;
        } else if (labelPosition == -1) {
            avgY = avgY + lineWidth / 2;
            thumbLeft = (float) (progress + thumbWidth / 2 - thumbWidth / 2);
            // For label position -1 the thumb's top sits half the line width below the line.
            thumbTop = avgY + lineWidth / 2;
        }

        // The base track stops half a thumb short of the width the track length was taken from.
        canvas.drawLine(0, avgY, lineLength - thumbWidth / 2,
                avgY, linePaint);
        thumbRight = thumbLeft + thumbWidth;
        thumbBottom = thumbTop + thumbHeight;

        // The progress paint is rebuilt each frame because its gradient ends at progressX, which
        // changes with layout.
        if (showBar) {
            initProgressPaint();
            canvas.drawLine(0, avgY, progressX, avgY, progressPaint);
        }
        // The secondary bar runs to the thumb centre, so it follows the drag, while the progress
        // bar follows average.
        if (showSecondary) {
            initSecondaryPaint();
            canvas.drawLine(0, avgY, (float) (progress + thumbWidth / 2), avgY,
                    secondaryPaint);
        }

        // textPaint is used only to supply drawing flags for the bitmap; its colour does not tint
        // the thumb.
        canvas.drawBitmap(thumb, thumbLeft, thumbTop, textPaint);

        if (showScale) {
            for (int i = 0; i < scaleCount; i++) {
                // Labels are evenly spaced readings from 0 to max; max 100 with 5 labels gives 0,
                // 25, 50, 75 and 100.
                scaleText = formatValue((max / (scaleCount - 1)) * i);
                // Re-measures so scaleWidth matches the current label, which the centring below
                // needs.
                updateBounds();
                float scaleX;
                if (i == 0) {
                    // The first label is centred under the thumb centre at x = thumbWidth / 2; the
                    // else branch gives the same x for i = 0.
                    scaleX = thumbWidth / 2 - scaleWidth / 2;
                } else {
                    scaleX = thumbWidth / 2 + stepWidth * i - scaleWidth / 2;
                }
                // Labels sit half a thumb height plus two paddings below the line.
                canvas.drawText(scaleText, scaleX, thumbHeight / 2 + avgY + padding * 2, scalePaint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops parent views from taking over the gesture, so horizontal drags inside scrolling
        // containers reach the bar.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Hit-tests against the thumb rectangle from the last onDraw; a non-draggable bar
                // never registers a hit.
                touching = hitThumb(event.getX(), event.getY());
                if (touching) {
                    // Consuming DOWN keeps this view as the gesture target for the following MOVE
                    // and UP events.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    // The raw touch x becomes the thumb's left edge, clamped to 0..max × scale in
                    // pixels.
                    progress = event.getX();
                    if (progress > max * scale) {
                        progress = max * scale;
                    }
                    if (progress <= 0) {
                        progress = 0;
                    }

                    // Turns the pixel x back into a reading: with scale 10.08 and minValue 0, x =
                    // 504 gives 50.
                    updateLevel(progress / scale + minValue);

                    // The new title shows only when custom text is on; otherwise updateBounds
                    // resets it in onDraw.
                    title = formatValue(progress / scale + minValue);

                    if (scrollCallback != null) {
                        scrollCallback.onScrolling(title);
                    }
                    // Needed so onMeasure decodes the thumb drawable that updateLevel may just
                    // have chosen; firstIn is false, so layout does not convert progress again.
                    requestLayout();
                    invalidate();   //会调用ondraw方法重新绘制
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    //根据数值更新提示文字和指示图标
    private void updateLevel(double progressX) {
        LogUtils.log("housego", "value：" + progressX);
        switch (type){
            case TYPE_PM25:
                double levelQ = 0;
                // Level 1 or 2 sets how high the first band reaches; any other level leaves the
                // threshold at 0, so only readings below 1 count as the best band.
                if (level == 1){
                    levelQ = 35;
                }else if (level == 2){
                    levelQ = 20;
                }
                // The + 1 makes whole-number boundaries fall in the lower band: at level 1, 35 is
                // still the first band and 36 is the second.
                if (progressX >= 0 && progressX < levelQ + 1) {
                    tipText = "优";
                    thumbResId = R.drawable.locationgreen;
                } else if (progressX >= levelQ + 1 && progressX < 76) {
                    tipText = "良";
                    thumbResId = R.drawable.locationyellow;
                } else if (progressX >= 76 && progressX < 116) {
                    tipText = "轻度污染";
                    thumbResId = R.drawable.locationorige;
                } else if (progressX >= 116 && progressX < 151) {
                    tipText = "中度污染";
                    thumbResId = R.drawable.locationred;
                } else if (progressX >= 151 && progressX <= 250) {
                    tipText = "重度污染";
                    thumbResId = R.drawable.locationpurple;
                } else if (progressX > 250) {
                    tipText = "严重污染";
                    thumbResId = R.drawable.locationredder;
                } if (labelPosition != 1) {
                    thumbResId = R.drawable.seekbarball;
                }
                break;
            case TYPE_TVOC:
                double levelW = 0;
                if (level == levelNormal){
                    levelW = 0.12f;
                }else if (level == 2){
                    levelW = 0.08f;
                }
                // zeroValue pushes each decimal threshold up a little so a reading at the boundary
                // stays in the lower band; at level 1, 0.12 is below 0.125 and so counts as ideal.
                if (progressX < levelW + zeroValue){
                    LogUtils.log("myseekbar", "理想：" + progressX);
                    tipText = "理想";
                    thumbResId = R.drawable.locationgreen;
                }else if (progressX >= levelW +zeroValue && progressX < 0.245){
                    LogUtils.log("myseekbar", "轻度污染：" + progressX);
                    tipText = "轻度污染";
                    thumbResId = R.drawable.locationorige;
                }else if (progressX >= 0.245 && progressX < 0.365) {
                    tipText = "中度污染";
                    thumbResId = R.drawable.locationred;
                }else if (progressX >= 0.365 && progressX < 0.505) {
                    tipText = "重度污染";
                    thumbResId = R.drawable.locationpurple;
                }
                else if (progressX >= 0.505){
                    tipText = "极度污染";
                    thumbResId = R.drawable.locationredder;
                }
                if (labelPosition != 1){
                    thumbResId = R.drawable.seekbarball;
                }
                break;
            case TYPE_HCHO:
                double levelC = 0;
                if (level == levelNormal){
                    levelC = 0.08f;
                }else if (level == 2){
                    levelC = 0.06f;
                }
                if (progressX < levelC + zeroValue){
                    tipText = "理想";
                    thumbResId = R.drawable.locationgreen;
                }else if (progressX >= levelC +zeroValue && progressX < 0.305){
                    tipText = "轻度污染";
                    thumbResId = R.drawable.locationorige;
                }else if (progressX >= 0.305 && progressX < 0.505) {
                    tipText = "中度污染";
                    thumbResId = R.drawable.locationred;
                }else if (progressX >= 0.505 && progressX < 0.705) {
                    tipText = "重度污染";
                    thumbResId = R.drawable.locationpurple;
                }
                else if (progressX >= 0.705){
                    tipText = "极度污染";
                    thumbResId = R.drawable.locationredder;
                }
                if (labelPosition != 1){
                    thumbResId = R.drawable.seekbarball;
                }
                break;
            case TYPE_PM10:
                double levelN = 0;
                if (level == levelNormal){
                    levelN = 50;
                }else if (level == 2){
                    levelN = 30;
                }
                if (progressX >= 0 && progressX < levelN + 1) {
                    tipText = "优";
                    thumbResId = R.drawable.locationgreen;
                } else if (progressX >= levelN + 1 && progressX < 151) {
                    tipText = "良";
                    thumbResId = R.drawable.locationyellow;
                } else if (progressX >= 151 && progressX < 251) {
                    tipText = "轻度污染";
                    thumbResId = R.drawable.locationorige;
                } else if (progressX >= 251 && progressX < 351) {
                    tipText = "中度污染";
                    thumbResId = R.drawable.locationred;
                } else if (progressX >= 351 && progressX < 421) {
                    tipText = "重度污染";
                    thumbResId = R.drawable.locationpurple;
                } else if (progressX >= 421) {
                    tipText = "严重污染";
                    thumbResId = R.drawable.locationredder;
                }
                if (labelPosition != 1){
                    thumbResId = R.drawable.seekbarball;
                }
                break;
            case TYPE_ECO2:
                double levelU = 0;
                if (level == levelNormal){
                    levelU = 1300;
                }else if (level == 2){
                    levelU = 1000;
                }
                // No lower bound here, so a negative reading counts as ideal; readings above 5000
                // match no branch and keep the previous tip and thumb.
                if (progressX < levelU + 1) {
                    tipText = "理想";
                    thumbResId = R.drawable.locationgreen;
                } else if (progressX >= levelU + 1 && progressX < 2001) {
                    tipText = "超标";
                    thumbResId = R.drawable.locationorige;
                } else if (progressX >= 2001 && progressX <= 5000) {
                    tipText = "严重超标";
                    thumbResId = R.drawable.locationredder;
                }
                if (labelPosition != 1){
                    thumbResId = R.drawable.seekbarball;
                }
                break;
            default:
                break;
        }
    }

    private void updateBounds() {
        String titlea="";
        // Without custom text the title is forced back to the fixed text on every draw, overriding
        // setmTextView and drag updates.
        if (!isSetText) {
            titlea = "我家";
            title = titlea;
        }

        textPaint.getTextBounds(title, 0, title.length(), titleBounds);
        tipPaint.getTextBounds(tipText, 0, tipText.length(), tipBounds);
        scalePaint.getTextBounds(scaleText, 0, scaleText.length(), scaleBounds);

        /*
            大小更新
         */
        titleWidth = titleBounds.width();
        titleHeight = titleBounds.height();
        tipWidth = tipBounds.width();
        tipHeight = tipBounds.height();
        scaleWidth = scaleBounds.width();
        scaleHeight = scaleBounds.height();

        // Used both for maxProgressX in onLayout and for the secondary gradient length.
        labelMaxWidth = Math.max(titleWidth, tipWidth);
        labelMaxWidth = Math.max(labelMaxWidth, thumbWidth);
    }


    private boolean hitThumb(float x, float y) {
        if (draggable) {
            // Built from the bounds stored in onDraw, so before the first draw it is an empty
            // rectangle at the origin.
            RectF rectF = new RectF(thumbLeft, thumbTop, thumbRight, thumbBottom);
            return rectF.contains(x, y);
        } else {
            return false;
        }
    }

    public float dpToPx(Resources resources, float dp) {
        // The added 0.5 rounds to the nearest pixel when callers cast to int; at density 3, 7 dp
        // gives 21.5, which becomes 21.
        return resources.getDisplayMetrics().density * dp + 0.5f;
    }

    private void initTextPaint() {
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    private void initLinePaint() {
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);
    }

    private void initProgressPaint() {
        progressPaint.setStrokeWidth(progressHeight);
        progressPaint.setColor(progressColor);
        // The gradient runs from white at x = 0 to blue at progressX; past that point CLAMP holds
        // the end colour.
        LinearGradient lg = new LinearGradient(0f, 0f, (float) progressX, (float) progressHeight, new int[]{
                Color.rgb(255, 255, 255), Color.rgb(6, 179, 255)}, null, Shader.TileMode.CLAMP);
        progressPaint.setShader(lg);
    }

    //scale
    private void initScalePaint() {
        scalePaint.setTextSize(textSize);
        scalePaint.setColor(scaleColor);
    }

    private void initTipPaint() {
        // Integer arithmetic: a text size of 45 px gives 30 px and 40 px gives 26 px, since the
        // fraction is dropped.
        tipPaint.setTextSize(textSize * 2 / 3);
        tipPaint.setColor(tipColor);
    }

    private void initSecondaryPaint() {
        secondaryPaint.setStrokeWidth(secondaryWidth);
        secondaryPaint.setColor(secondaryColor);

        // The gradient ends half the widest label past the thumb's left edge, so the blue end
        // falls near the thumb.
        Shader shader = new LinearGradient(0, 0, (float) (progress + labelMaxWidth / 2), secondaryWidth, new int[]{
                Color.rgb(255, 255, 255), Color.rgb(6, 179, 255)}, null, Shader.TileMode.CLAMP);
                secondaryPaint.setShader(shader);
        //设置了渐变之后两侧过渡部分没有实心了。因此，我们将画笔的末端设置为圆形。
                secondaryPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    //缩放
    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(ratio, ratio);
        // Filtering is on for smoother scaling; the source region is the whole bitmap.
        return Bitmap.createBitmap(thumb,0,0,width,height,matrix,true);
    }

    /*
       format value
     */
    private String formatValue(double value) {
        String valueText = "";
        switch (type) {
            case TYPE_PM25:
                // Casting truncates toward zero, so 35.9 shows as "35".
                valueText = "" + (int) value;

                break;
            case TYPE_TVOC:
                // Two decimals in the default locale, so the decimal separator follows the device
                // settings.
                valueText = String.format("%.2f", value);

                break;
            case TYPE_HCHO:
                valueText = String.format("%.2f", value);

                break;
            case TYPE_PM10:
                valueText = "" + (int) value;

                break;
            case TYPE_ECO2:
                valueText = "" + (int) value;

                break;
            default:
                break;
        }
        // An unknown type returns an empty string, which onDraw then draws as nothing.
        return valueText;
    }


    public void setOnScrollingCallback(OnScrollingCallback mScrollingListener) {
        this.scrollCallback = mScrollingListener;
    }

    public interface OnScrollingCallback {
        void onScrolling(String tipText);
    }


    public float getmMax() {
        return max;
    }

    public void setmMax(float mMax) {
        // A negative max becomes 1; zero is kept as it is.
        this.max = mMax < 0 ? 1 : mMax;
        setFirstIn(true);
        requestLayout();
    }

    public double getmProgress() {
        // After a layout pass this is the thumb's pixel x, not the reading that was set.
        return progress;
    }

    public String getmTextView() {
        return title;
    }

    public void setmTextView(String text) {
        title = text;
    }

    public void setmProgress(double progress) {
        if (progress > max) {
            progress = max;
        }
        // Clamps to 0..max, then sets the title and tip from the reading before layout turns it
        // into pixels.
        this.progress = progress < 0 ? 0 : progress;
        setFirstIn(true);
        title = formatValue(this.progress);
        updateLevel(this.progress);
        // Layout both re-decodes the thumb chosen by updateLevel and converts the stored reading
        // to x because firstIn is set.
        requestLayout();
    }

    public float getmAverage() {
        return average;
    }

    public void setmAverage(float mAverage) {
        if (mAverage > max) {
            mAverage = max;
        }
        this.average = mAverage < 0 ? 0 : mAverage;
        setFirstIn(true);
        requestLayout();
    }

    public void setmDrag(boolean mDrag) {
        this.draggable = mDrag;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Level is read only by updateLevel, so the new threshold shows at the next drag or
        // setmProgress.
        this.level = level;
        requestLayout();
    }


    public int getmType() {
        return type;
    }

    public void setmType(int mType) {
        // Type changes apply to later formatting, band mapping and thresholds; values already
        // converted to pixels are not recalculated.
        this.type = mType;
        requestLayout();
    }

    public void setFirstIn(boolean firstIn) {
        this.firstIn = firstIn;
    }

}
