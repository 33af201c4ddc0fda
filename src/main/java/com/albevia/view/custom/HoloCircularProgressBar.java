/*
 * Draws a circular progress ring made of a background arc for the unfilled part, a foreground arc
 * for the filled part, an optional marker line and a round thumb at the progress end. The
 * constructor sets defaults, reads styled attributes through the public setters, then builds the
 * paints. onMeasure squares the view and computes the radius, the circle bounds centred on the
 * origin, the marker point and the canvas translation that onDraw relies on. Progress 0..1 maps to
 * 0..360 degrees starting at 12 o'clock, and a value above 1 sets a flag that draws a full circle.
 * Progress, colours and flags survive state restore through a Bundle.
 */
package com.albevia.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.albevia.R;
import com.albevia.util.DensityUtil;

public class HoloCircularProgressBar extends View {
    private static final String logTag = HoloCircularProgressBar.class.getSimpleName();
    private Paint backgroundPaint = new Paint();
    private Paint progressPaint;
    private Paint markerPaint;
    private Paint indeterminatePaint;
    private Paint thumbPaint = new Paint();
    private float radius;

    /**
     * Cached result of getIsProgress; it is only reassigned there and keeps its old value for
     * negative progress.
     */
    private boolean inProgress;
    private float markerProgress;
    private float progress;
    private int gradientStrokeWidth;
    private int progressBackgroundColor;
    private int progressColor;
    private int circleStrokeWidth;
    private float translateX;
    private float translateY;
    private float markerX;
    private float markerY;
    private int gravity;
    private int gravityOffsetX;
    private int gravityOffsetY;
    /**
     * True only inside the constructor, so setProgress skips invalidate while attributes are
     * applied.
     */
    private boolean initializing;
    private boolean markerEnabled;
    private boolean thumbEnabled;
    /**
     * Set when setProgress receives a value above 1. The background arc is then skipped and the
     * foreground arc sweeps a full 360 degrees.
     */
    private boolean complete;
    private int pointSize;

    /**
     * Sizes both the marker line and the thumb box. After construction it is twice the stroke
     * width, for example 20 for a 10 px stroke.
     */
    private int markerOffset;

    /**
     * Centred on the origin because onDraw translates the canvas to the view centre first.
     */
    private final RectF circleBounds = new RectF();
    private final RectF markerRect = new RectF();
    private final RectF thumbRect = new RectF();

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularProgressBarStyle);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // set default values
        this.circleStrokeWidth = 10;
        // Only the indeterminate gradient paint uses this dp-scaled width; circleStrokeWidth stays
        // in raw pixels.
        this.gradientStrokeWidth = (int) DensityUtil.dpToPx(this.getResources(), 10.0f);
        this.gravity = Gravity.CENTER;
        this.gravityOffsetX = 0;
        this.gravityOffsetY = 0;
        this.initializing = true;
        this.markerEnabled = false;
        this.thumbEnabled = true;
        this.markerProgress = 0.0f;
        this.complete = false;
        this.inProgress = false;
        this.progress = 0.3f;
        this.markerOffset = 20;
        this.pointSize = 10;

        // attribute initialization
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HoloCircularProgressBar, defStyle, 0);
        if (attributes != null) {
            try {

                setProgressColor(attributes.getColor(R.styleable.HoloCircularProgressBar_progress_color, Color.CYAN));
                setProgressBackgroundColor(attributes.getColor(R.styleable.HoloCircularProgressBar_progress_background_color, Color.GREEN));
                // The setter differs from the 0.3 default, so the attribute value is stored.
                // invalidate is skipped because initializing is still true.
                setProgress(attributes.getFloat(R.styleable.HoloCircularProgressBar_progress, 0f));
                setMarkerProgress(attributes.getFloat(R.styleable.HoloCircularProgressBar_marker_progress, 0f));
                setWheelSize((int) attributes.getDimension(R.styleable.HoloCircularProgressBar_stroke_width, 10));
                setThumbEnabled(attributes.getBoolean(R.styleable.HoloCircularProgressBar_thumb_visible, true));
                // The attribute default of true overrides the false field default set above, so
                // XML without the attribute shows the marker.
                setMarkerEnabled(attributes.getBoolean(R.styleable.HoloCircularProgressBar_marker_visible, true));
                setPointSize((int) attributes.getDimension(R.styleable.HoloCircularProgressBar_point_size, 10));
                this.gravity = attributes.getInt(R.styleable.HoloCircularProgressBar_android_gravity, Gravity.CENTER);
            } finally {
                attributes.recycle();
            }
        }

        // Must run after setWheelSize has read the stroke width; setWheelSize itself never
        // recomputes this offset.
        this.markerOffset = this.circleStrokeWidth * 2;
        initBackgroundPaint();
        initMarkerPaint();
        initProgressPaint();
        // From here on, setProgress invalidates on every change.
        this.initializing = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(this.translateX, this.translateY);

        // draw progress
        final float currentRotation = getCurrentRotation();
        if (!this.complete) {
            // The sweep is negative, so the arc runs counter-clockwise from 12 o'clock over the
            // part the progress arc leaves empty. For progress 0.25 the rotation is 90, and the
            // background sweeps -270 to meet the progress arc's end at 3 o'clock.
            canvas.drawArc(this.circleBounds, 270, -(360 - currentRotation), false, this.backgroundPaint);
        }

        // True only for progress strictly between 0 and 1; at 0 or 1 the gradient paint is used
        // instead, and it is rebuilt on every draw.
        if (getIsProgress()) {
            canvas.drawArc(this.circleBounds, 270, this.complete ? 360 : currentRotation, false, this.progressPaint);
        } else {
            initIndeterminatePaint();
            canvas.drawArc(this.circleBounds, 270, this.complete ? 360 : currentRotation, false, this.indeterminatePaint);
        }

        // draw marker
        if (markerEnabled) {
            final float markerRotation = getMarkerRotation();
            canvas.save();
            // The marker point sits at 3 o'clock, so subtracting 90 measures the angle from 12
            // o'clock. For markerProgress 0.5 the canvas turns 90 degrees clockwise and the point
            // lands at 6 o'clock.
            canvas.rotate(markerRotation - 90f);
            // The horizontal line becomes radial after the rotation. markerOffset/2 uses integer
            // division before the 1.4 factor, so an offset of 20 gives 14 px on each side of the
            // ring.
            canvas.drawLine((float) (markerX + markerOffset / 2 * 1.4), markerY, (float) (markerX - markerOffset / 2 * 1.4), markerY, this.markerPaint);
            canvas.restore();
        }

        // draw thumb
        if (isThumbEnabled()) {
            canvas.save();
            // The same trick as the marker: the point at 3 o'clock is carried to the end of the
            // progress arc.
            canvas.rotate(currentRotation - 90f);

            canvas.rotate(45f, this.markerX, this.markerY);
            thumbRect.left = this.markerX - this.markerOffset / 3;
            thumbRect.right = this.markerX + this.markerOffset / 3;
            thumbRect.top = this.markerY - this.markerOffset / 3;
            thumbRect.bottom = this.markerY + this.markerOffset / 3;
            // The box is centred on the marker point, so cx and cy equal markerX and markerY. The
            // circle radius is a fixed 20 px whatever markerOffset is.
            final float cx = (thumbRect.left + thumbRect.right) / 2;
            final float cy = (thumbRect.top + thumbRect.bottom) / 2;
            canvas.drawCircle(cx, cy, 20.0f, this.thumbPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = this.getDefaultSize(
                this.getSuggestedMinimumHeight() + this.getPaddingTop() + this.getPaddingBottom(), heightMeasureSpec);
        final int width = this.getDefaultSize(
                this.getSuggestedMinimumWidth() + this.getPaddingLeft() + this.getPaddingRight(), widthMeasureSpec);

        final int min;
        // A spec of 0 is UNSPECIFIED mode with size 0, so the other dimension alone decides the
        // square.
        if (heightMeasureSpec == 0) {
            min = width;
            this.updateGravityOffsets(0, 0);
        } else if (widthMeasureSpec == 0) {
            min = height;
            this.updateGravityOffsets(0, 0);
        } else {
            // The longer side's leftover space goes to the gravity offsets so the square can be
            // placed within it.
            min = Math.min(width, height);
            this.updateGravityOffsets(width - min, height - min);
        }
        this.setMeasuredDimension(min, min);

        final float halfWidth = min * 0.5f;
        final float markerSize;

        // Reserves room outside the ring for whichever decoration is drawn; the thumb takes
        // priority over the marker.
        if (this.isThumbEnabled()) {
            markerSize = this.markerOffset * 0.8333333f; // 5/6
        } else if (this.isMarkerEnabled()) {
            markerSize = this.circleStrokeWidth * 1.4f;
        } else {
            markerSize = this.circleStrokeWidth * 0.5f;
        }
        // The extra 20 matches the fixed thumb radius. For example, a 300 px square with the thumb
        // enabled and markerOffset 20 gives 150 - 16.67 - 0.5 - 20 = 112.83.
        this.radius = halfWidth - markerSize - 0.5f - 20.0f;
        this.circleBounds.set(-this.radius, -this.radius, this.radius, this.radius);

        // cos 0 and sin 0 put the unrotated marker point at (radius, 0), the 3 o'clock position
        // that onDraw rotates from.
        this.markerX = (float) (this.radius * Math.cos(0));
        this.markerY = (float) (this.radius * Math.sin(0));

        // For a 400 by 300 view with centre gravity, min is 300 and the X offset is 50, so the
        // centre moves to x = 200.
        this.translateX = halfWidth + this.gravityOffsetX;
        this.translateY = halfWidth + this.gravityOffsetY;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle written by onSaveInstanceState; the keys in both methods must stay
        // identical.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;

            this.setProgress(bundle.getFloat("progress"));
            // setMarkerProgress forces markerEnabled to true, so the saved marker flag has to be
            // restored after this call, as it is below.
            this.setMarkerProgress(bundle.getFloat("marker_progress"));

            final int color = bundle.getInt("progress_color");
            // Paints are rebuilt only when the restored colour differs from the current one.
            if (color != this.progressColor) {
                this.progressColor = color;
                this.initProgressPaint();
            }
            final int backgroundColor = bundle.getInt("progress_background_color");
            if (backgroundColor != this.progressBackgroundColor) {
                this.progressBackgroundColor = backgroundColor;
                this.initBackgroundPaint();
            }

            this.thumbEnabled = bundle.getBoolean("thumb_visible");
            this.markerEnabled = bundle.getBoolean("marker_visible");
            this.pointSize = bundle.getInt("point_size");
            super.onRestoreInstanceState(bundle.getParcelable("saved_state"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // The parent's own state is nested under this key and unwrapped again on restore.
        bundle.putParcelable("saved_state", super.onSaveInstanceState());
        bundle.putFloat("progress", this.progress);
        bundle.putFloat("marker_progress", this.markerProgress);
        bundle.putInt("progress_color", this.progressColor);
        bundle.putInt("progress_background_color", this.progressBackgroundColor);
        bundle.putBoolean("thumb_visible", this.thumbEnabled);
        bundle.putBoolean("marker_visible", this.markerEnabled);
        bundle.putInt("point_size", pointSize);
        return bundle;
    }

    /*--------------------------------------------------
     * getters and setters
     *------------------------------------------------*/
    public int getCircleStrokeWidth() {
        return circleStrokeWidth;
    }

    public float getMarkerProgress() {
        return this.markerProgress;
    }

    public float getProgress() {
        return this.progress;
    }

    public int getProgressColor() {
        return this.progressColor;
    }


    public boolean getIsProgress() {
        // Examples: 0.5 gives true; 0 and 1 give false. A negative value matches neither branch
        // and returns the previous cached result.
        if (getProgress() >= 1f || getProgress() == 0f) {
            inProgress = false;
        } else if (getProgress() > 0f && getProgress() < 1f) {
            inProgress = true;
        }
        return inProgress;
    }

    public boolean isMarkerEnabled() {
        return this.markerEnabled;
    }

    public boolean isThumbEnabled() {
        return this.thumbEnabled;
    }

    public void setMarkerEnabled(boolean enabled) {
        this.markerEnabled = enabled;
    }

    public void setMarkerProgress(float markerProgress) {
        // Enabling the marker is a side effect of setting its position; no invalidate is issued.
        this.markerEnabled = true;
        this.markerProgress = markerProgress;
    }

    public void setProgress(float progress) {
        // The comparison is against the stored, already reduced value, so repeating 1.25 runs the
        // whole branch again with the same result.
        if (progress != this.progress) {
            // Exactly 1 is kept as 1 so the arc sweeps 360 without the complete flag. Above 1 the
            // flag is set and the modulo keeps the fraction: 1.25 stores 0.25, and 2.0 stores 0.
            if (progress == 1f) {
                this.complete = false;
                this.progress = 1f;
            } else {
                if (progress >= 1f) {
                    this.complete = true;
                } else {
                    this.complete = false;
                }
                this.progress = progress % 1.0f;
            }
            if (!this.initializing) {
                invalidate();
            }
        }
    }

    public void setProgressBackgroundColor(int color) {
        this.progressBackgroundColor = color;
        // The marker shares the background colour, so both paints are rebuilt.
        initMarkerPaint();
        initBackgroundPaint();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        initProgressPaint();
    }

    public void setThumbEnabled(boolean enabled) {
        this.thumbEnabled = enabled;
    }

    /**
     * Rebuilds the stroke widths of the paints only; markerOffset and the measured radius keep
     * their old values until the next layout pass.
     */
    public void setWheelSize(int dimension) {
        this.circleStrokeWidth = dimension;
        initBackgroundPaint();
        initMarkerPaint();
        initProgressPaint();
    }

    public void setPointSize(int  pointSize) {
        this.pointSize = pointSize;
    }

    @SuppressLint("NewApi")
    private void updateGravityOffsets(int remainingWidth, int remainingHeight) {
        int absoluteGravity = this.gravity;
        // From API 16, START and END are resolved against the layout direction; on earlier
        // versions they do not match LEFT or RIGHT and fall to the centring default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            absoluteGravity = Gravity.getAbsoluteGravity(this.gravity, this.getLayoutDirection());
        }

        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                this.gravityOffsetX = 0;
                break;
            case Gravity.RIGHT:
                this.gravityOffsetX = remainingWidth;
                break;
            case Gravity.CENTER_HORIZONTAL:
            default:
                // For example, 100 px of remaining width gives an X offset of 50.
                this.gravityOffsetX = remainingWidth / 2;
                break;
        }
        switch (absoluteGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                this.gravityOffsetY = 0;
                break;
            case Gravity.BOTTOM:
                this.gravityOffsetY = remainingHeight;
                break;
            case Gravity.CENTER_VERTICAL:
            default:
                this.gravityOffsetY = remainingHeight / 2;
                break;
        }
    }

    private float getCurrentRotation() {
        return 360 * this.progress;
    }

    private float getMarkerRotation() {
        return 360 * this.markerProgress;
    }

    /**
     * This is where the color, strokeWidth, etc. for the background circle gets initialized.
     * Also used to update these parameters for this circle.
     */
    private void initBackgroundPaint() {
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setColor(this.progressBackgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.STROKE);
        this.backgroundPaint.setStrokeWidth(this.circleStrokeWidth);
        this.invalidate();
    }

    /**
     * This is where the color, strokWidth, etc. get initialized.
     * Also used to update these parameters for this piece.
     */
    private void initMarkerPaint() {
        this.markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.markerPaint.setColor(this.progressBackgroundColor);
        this.markerPaint.setStyle(Paint.Style.STROKE);
        this.markerPaint.setStrokeWidth(this.circleStrokeWidth / 2);
        this.invalidate();
    }

    /**
     * This is where the color, strokWidth, etc. get initialized.
     * Also used to update these parameters for this piece.
     */
    private void initProgressPaint() {
        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setColor(this.progressColor);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(this.circleStrokeWidth);

        this.thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.thumbPaint.setColor(this.progressColor);
        this.thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.thumbPaint.setStrokeWidth(this.circleStrokeWidth);
        this.invalidate();
    }

    /**
     * 画白色过渡进度条
     */
    private void initIndeterminatePaint() {
        this.indeterminatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.indeterminatePaint.setColor(this.progressColor);
        this.indeterminatePaint.setStyle(Paint.Style.STROKE);
        // The shader set below replaces the solid colour and blends from white to blue around the
        // gradient centre.
        this.indeterminatePaint.setStrokeWidth(this.gradientStrokeWidth);

        int[] colors = {Color.rgb(255, 255, 255), Color.rgb(6, 179, 255)};
        SweepGradient sweepGradient = new SweepGradient(radius, radius, colors, null);
        this.indeterminatePaint.setShader(sweepGradient);
    }
}
