/*
 * Draws a ring gauge made of a background track and a gradient-shaded progress arc, with a
 * formatted number at the center and an optional hint above and unit below. The constructor reads
 * XML attributes, builds paints from them and animates to the initial value. onMeasure caps the
 * size at 150dp unless the size is exact. onSizeChanged derives the radius, arc rect, text
 * baselines and gradient. setValue animates a progress fraction, and each animator tick rewrites
 * progress and value and redraws.
 */
package com.albevia.view.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.albevia.R;

/**
 * 圆形进度条，数值变化时带动画。
 * 可自定义开始角度、扫过的角度，以及数值、提示、单位文字的颜色和大小。
 */
public class CircleProgress extends View {

    private final static String TAG = CircleProgress.class.getSimpleName();

    private Context context;

    /**
     * progressPaint strokes the filled part of the ring with the sweep gradient; arcPaint strokes
     * the remaining track in arcColor.
     */
    private Paint progressPaint;
    private Paint arcPaint;
    private TextPaint valuePaint;    // 用于中间数字显示
    private TextPaint hintPaint;  // 用于显示当前数字的说明
    private TextPaint unitPaint;    // 用于显示数字的单位

    //角、圆的初始信息
    private RectF arcRect;
    /**
     * Degrees the canvas is rotated before drawing, so arc angle 0 lands here; the default 270
     * puts it at the top of the circle.
     */
    private float startAngle;
    private float sweepAngle;

    private float radius;   // 所要画的圆的半径
    private Point center;   // 圆心坐标
    /**
     * Only the animator writes this; it is a fraction of sweepAngle, and setValue keeps its target
     * at most 1 by clamping values above maxValue.
     */
    private float progress; // 百分比
    private ValueAnimator animator; // 控制progress的变化值

    private boolean antiAlias;

    private SweepGradient gradient;

    //最大值、当前值、格式化
    private float maxValue;
    private float value;        //当前值
    private int precision;      //精度
    private String valueFormat;

    //各项Color值
    private int[] gradientColors;   //渐变色数组
    private int arcColor;
    private int valueColor;
    private int unitColor;
    private int hintColor;

    //各项Size值
    private float strokeWidth;
    private float arcStrokeWidth;
    private float valueSize;
    private float unitSize;
    private float hintSize;

    private long animTime;
    /**
     * Distance of the hint and unit baselines from the center, as a fraction of the radius; the
     * default is 0.33.
     */
    private float textOffsetRatio;
    private float valueY;
    private float unitY;
    private float hintY;
    /**
     * Default side length, 150dp converted to pixels, which onMeasure uses when the size is not
     * exact.
     */
    private int sizePx;

    private CharSequence hint;
    private CharSequence unit;

    /**
     * 读取XML中的配置
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public CircleProgress(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;
        sizePx = dpToPx(context, 150);// 150dp
        gradientColors = new int[]{Color.rgb(255, 255, 255), Color.rgb(6, 179, 255)};

        animator = new ValueAnimator();

        arcRect = new RectF();
        center = new Point();

        readAttributes(attrs);    // 解析CircleProgress的所有属性，保存到变量中。
        // Must run after readAttributes, because every paint takes its size, color and antiAlias
        // from the fields read there.
        initPaints();  // 初始化画笔

        // Starts the first animation from progress 0 to value / maxValue; with the defaults 15 and
        // 100, that is 0 to 0.15 over 1000 ms.
        setValue(value);
    }

    /**
     * 读取XML中传回到view 的参数值
     */
    private void readAttributes(AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        antiAlias = typedArray.getBoolean(R.styleable.CircleProgressBar_antiAlias, true);

        // text variables setting
        // hint
        hint = typedArray.getString(R.styleable.CircleProgressBar_hint);
        hintColor = typedArray.getColor(R.styleable.CircleProgressBar_hintColor, Color.BLACK);
        hintSize = typedArray.getDimension(R.styleable.CircleProgressBar_hintSize, 15);

        // value
        value = typedArray.getFloat(R.styleable.CircleProgressBar_value, 15);

        maxValue = typedArray.getFloat(R.styleable.CircleProgressBar_maxValue, 100);
        // Read before the format is built from it: precision 2 yields %.2f, and the default 0
        // shows whole numbers.
        precision = typedArray.getInt(R.styleable.CircleProgressBar_precision, 0);

        // Prepare the format to show the number
        valueFormat = buildFormat(precision);
        valueColor = typedArray.getColor(R.styleable.CircleProgressBar_valueColor, Color.BLACK);
        valueSize = typedArray.getDimension(R.styleable.CircleProgressBar_valueSize, 15);        // 默认15px

        // unit
        unit = typedArray.getString(R.styleable.CircleProgressBar_unit);
        unitColor = typedArray.getColor(R.styleable.CircleProgressBar_unitColor, Color.BLACK);
        unitSize = typedArray.getDimension(R.styleable.CircleProgressBar_unitSize, 30);        // 默认30px

        // chart arc setting
        strokeWidth = typedArray.getDimension(R.styleable.CircleProgressBar_arcWidth, 15);
        startAngle = typedArray.getFloat(R.styleable.CircleProgressBar_startAngle, 270);// 360 - 90
        sweepAngle = typedArray.getFloat(R.styleable.CircleProgressBar_sweepAngle, 360);

        // background arc setting
        arcColor = typedArray.getColor(R.styleable.CircleProgressBar_bgArcColor, Color.WHITE);
        arcStrokeWidth = typedArray.getDimension(R.styleable.CircleProgressBar_bgArcWidth, 15);

        //text offset
        textOffsetRatio = typedArray.getFloat(R.styleable.CircleProgressBar_textOffsetPercentInRadius, 0.33f);

        //anim setting
        animTime = typedArray.getInt(R.styleable.CircleProgressBar_animTime, 1000);

        // arcColors
        int colorsId = typedArray.getResourceId(R.styleable.CircleProgressBar_arcColors, 0);
        if (colorsId != 0) {
            try {
                // Arrays with fewer than two entries become a pair of one color, since
                // SweepGradient needs at least two colors; an empty array is retried as a single
                // color resource.
                int[] colorArray = getResources().getIntArray(colorsId);
                if (colorArray.length == 0) {
                    // 长度为0,可能传的元素,只有一个.
                    int singleColor = getResources().getColor(colorsId);
                    gradientColors = new int[]{singleColor, singleColor};
                } else if (colorArray.length == 1) {
                    // 当资源数组只有一项,那么传过去的只有一个值
                    gradientColors = new int[]{colorArray[0], colorArray[0]};
                } else {
                    // 多余的,直接赋值吧.
                    gradientColors = colorArray;
                }
            } catch (Resources.NotFoundException e) {
                // A failed lookup is rethrown as a new NotFoundException, which propagates out of
                // the constructor.
                throw new Resources.NotFoundException("the give resource not found.");
            }
        }
        // Recycling hands the TypedArray back to the framework, so no attribute may be read after
        // this.
        typedArray.recycle();
    }

    private void initPaints() {
        // hint
        hintPaint = new TextPaint();
        hintPaint.setAntiAlias(antiAlias);
        hintPaint.setTextSize(hintSize);
        hintPaint.setColor(hintColor);
        hintPaint.setTextAlign(Paint.Align.CENTER);

        // value
        valuePaint = new TextPaint();
        valuePaint.setAntiAlias(antiAlias);
        valuePaint.setTextSize(valueSize);
        valuePaint.setColor(valueColor);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        // unit
        unitPaint = new TextPaint();
        unitPaint.setAntiAlias(antiAlias);
        unitPaint.setTextSize(unitSize);
        unitPaint.setColor(unitColor);
        unitPaint.setTextAlign(Paint.Align.CENTER);

        // progress bar
        progressPaint = new Paint();
        progressPaint.setAntiAlias(antiAlias);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // progress bar ground
        arcPaint = new Paint();
        arcPaint.setAntiAlias(antiAlias);
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcStrokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Try for a width based on our minimum
        int minw = sizePx;
        int minh = sizePx;

        // 非EXACTLY模式时，宽度不超过默认大小
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY keeps the given size, AT_MOST caps it at sizePx, and UNSPECIFIED uses sizePx.
        // With sizePx 450 (150dp at density 3), AT_MOST 600 gives 450 and AT_MOST 300 gives 300.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                w = Math.min(minw, w);
            } else {
                w = minw;
            }
        }

        // 非EXACTLY模式时，高度不超过默认大小
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                h = Math.min(minh, h);
            } else {
                h = minh;
            }
        }

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);

        // radius 根据宽高与Padding除去之后，圆的半径
        float maxStroke = Math.max(strokeWidth, arcStrokeWidth);
        // The arithmetic is integer until the float store: w = h = 450, no padding and strokes of
        // 15 give (450 - 30) / 2 = 210, and an odd 421 also rounds down to 210.
        radius = (Math.min(w - getPaddingLeft() - getPaddingRight() - (int) maxStroke * 2,
                h - getPaddingTop() - getPaddingBottom() - (int) maxStroke * 2)) / 2;

        center.x = w / 2;
        center.y = h / 2;

        // The rect sits half a stroke outside the radius, so for radius 210 and center 225 it
        // spans 7.5 to 442.5, and a 15px stroke covers radius 210 to 225, ending exactly at the
        // view edge.
        arcRect.left = center.x - radius - maxStroke / 2f;
        arcRect.top = center.y - radius - maxStroke / 2f;
        arcRect.right = center.x + radius + maxStroke / 2f;
        arcRect.bottom = center.y + radius + maxStroke / 2f;

        // offset text by it's bounds
        valueY = center.y + getTextCenterOffset(valuePaint);
        hintY = center.y - radius * textOffsetRatio + getTextCenterOffset(hintPaint);
        unitY = center.y + radius * textOffsetRatio + getTextCenterOffset(unitPaint);

        // The gradient is centered on the circle, so it can only be built once center is known.
        updateGradient();

        Log.d(TAG, "onSizeChanged: 控件大小 = (" + w + ", " + h + ")"
                + "圆心坐标 = " + center.toString()
                + ";圆半径 = " + radius
                + ";圆的外接矩形 = " + arcRect.toString());
    }

    private float getTextCenterOffset(Paint paint) {
        return getTextHeight(paint) / 2f;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // 先画文字，再画圆弧
        drawValues(canvas);
        drawProgressArc(canvas);
    }

    /**
     * value is the animated number, so the text counts up with the arc; String.format rounds half
     * up, so 7.5 with precision 0 shows 8.
     */
    private void drawValues(Canvas canvas) {

        // 把数字显示在中间
        canvas.drawText(String.format(valueFormat, value), center.x, valueY, valuePaint);

        // 把信息显示在中间上面
        if (hint != null) {
            canvas.drawText(hint.toString(), center.x, hintY, hintPaint);
        }

        // 把信息显示在中间下面
        if (unit != null) {
            canvas.drawText(unit.toString(), center.x, unitY, unitPaint);
        }
    }

    /**
     * 画背景圆弧和进度圆弧
     */
    private void drawProgressArc(Canvas canvas) {

        canvas.save();
        // With sweepAngle 360 and progress 0.25, displaySweepAngle is 90: the background track
        // runs from 90 through 272 degrees to 362, and the progress arc runs from 2 to 92, all
        // relative to startAngle.
        float displaySweepAngle = sweepAngle * progress;
        // The rotation also turns the progressPaint shader, since shaders follow the canvas
        // matrix, so the gradient's first color begins at startAngle as well.
        canvas.rotate(startAngle, center.x, center.y);  // 以圆心进行旋转
        canvas.drawArc(arcRect, displaySweepAngle, sweepAngle - displaySweepAngle + 2, false, arcPaint);
        canvas.drawArc(arcRect, 2, displaySweepAngle, false, progressPaint);
        canvas.restore();
    }

    /**
     * Uses the current center, so a call made before onSizeChanged centers the gradient at (0, 0)
     * until the next size change.
     */
    private void updateGradient() {
        gradient = new SweepGradient(center.x, center.y, gradientColors, null);
        progressPaint.setShader(gradient);
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setHint(CharSequence text) {
        hint = text;
    }

    public CharSequence getUnit() {
        return unit;
    }

    public void setUnit(CharSequence text) {
        unit = text;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        // set text
        float valueInner = (value > maxValue) ? maxValue : value;
        animateProgress(progress, valueInner / maxValue, animTime);
    }

    private void animateProgress(float from, float to, long animTime) {
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(animTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 自然数点一点一点的增加
                progress = (float) animation.getAnimatedValue();
                // value is recomputed from progress on every tick, so getValue returns the
                // interpolated number, not the one passed to setValue.
                value = (progress) * maxValue;
                invalidate();
            }
        });
        animator.start();
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * 圆环数字动画看上去是在(0,maxValue)中插值
     */
    public void setMaxValue(float maxValue) {
        // Progress is not recomputed; the shown value is rescaled at the next animator tick or
        // setValue.
        this.maxValue = maxValue;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
        valueFormat = buildFormat(precision);
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
        updateGradient();
    }

    public long getAnimTime() {
        return animTime;
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * DP转PX
     *
     * @param value   值
     */
    public static int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 150dp at density 2.75 is 412.5, giving 413, and -1dp at
        // density 2.5 gives -3.
        return (int) (value * scale + (value >= 0 ? .5f : -.5f));
    }

    public static String buildFormat(int precision) {
        return "%." + precision + "f";
    }

    /**
     * 计算字体的显示高度
     *
     * @param paint 当前用于画的Paint
     * @return 计算得到的显示高度
     */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so this is the height above the baseline minus
        // the descent: ascent -28 and descent 7 give 21, and getTextCenterOffset returns 10.5.
        return Math.abs(fm.ascent) - fm.descent;
    }
}
