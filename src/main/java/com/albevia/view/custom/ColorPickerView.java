/*
 * A circular color picker built as a FrameLayout that stacks a full-size palette ImageView under a
 * smaller selector ImageView. The attribute-taking constructors read the styled attributes, build
 * both children, then wait for the first global layout to store the radius and center point and to
 * install the touch listener. Touches inside the wheel move the selector, sample the palette
 * bitmap under the finger and pass the color to the ColorChangeListener. If the sample is
 * transparent, the last accepted point is sampled again instead. The fields color, selectorPoint
 * and radius are shared by the touch path and the public setters, and the helpers convert the
 * stored color to hex or RGB.
 */
package com.albevia.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albevia.R;
import com.albevia.util.DensityUtil;
import com.albevia.util.ToastUtils;

/**
 * ColorPicker圆盘取色器
 */
public class ColorPickerView extends FrameLayout {

    private ImageView paletteView;// 调色板视图
    @Nullable
    private Drawable paletteDrawable;// 调色板drawable
    @Nullable
    protected ColorChangeListener colorListener;// 颜色改变监听器
    private ImageView selectorView;// 选择器视图
    private Drawable selectorDrawable;// 选择器drawable
    /**
     * Last sampled ARGB value; pickPixel leaves it 0 (Color.TRANSPARENT) when nothing could be
     * sampled.
     */
    private int color;// 保存当前点击的颜色值
    private Bitmap paletteBitmap;
    /**
     * Pixel width of the scaled selector bitmap, read by isTouchInside; it stays 0 when no
     * selectorSrc attribute was given.
     */
    private int selectorWidth;// 选择器的大小（正方形）
    /**
     * Target height in pixels that initViews scales the selector image to.
     */
    private int selectorSize;// 选择器的实际大小，用于适应用户自定义的图片
    private int defaultSize = 20;
    /**
     * Half the measured width, set in onLayoutReady; it is 0 until the first layout pass.
     */
    private int radius;// 圆盘半径
    /**
     * Last accepted selector position, used as the fallback when a touch lands on a transparent
     * pixel; it is null until onLayoutReady runs.
     */
    private Point selectorPoint;// 圆盘选择器的坐标
    private Context context;

    public ColorPickerView(Context context) {
        // Only calls the superclass, so this path reads no attributes, creates no child views and
        // installs no listeners.
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initViews();
        setupLayoutListener();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initViews();
        setupLayoutListener();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        readAttributes(attrs);
        initViews();
        setupLayoutListener();
    }

    /**
     * 设置布局完成监听器
     */
    @SuppressWarnings("deprecation")
    private void setupLayoutListener() {
        // Measured sizes are 0 before layout, so the setup that needs them waits for this
        // callback. The listener removes itself first, so onLayoutReady runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // removeGlobalOnLayoutListener is the only removal method available before Jelly
                // Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                onLayoutReady();
            }
        });
    }

    /**
     * 布局完成
     */
    private void onLayoutReady() {
        // 获取圆盘的半径
        radius = getMeasuredWidth() / 2;
        // 获取圆盘中心的坐标点
        selectorPoint = new Point(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // 设置位于圆盘中心
        updateSelector(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis() + 100,
                MotionEvent.ACTION_UP, getMeasuredWidth() / 2, getMeasuredHeight() / 2, 0));
        // The touch listener is attached only now because isTouchInside and updateSelector read
        // radius and selectorPoint, which were just set. The synthetic ACTION_UP above places the
        // selector at the center and fires an initial color.
        setupTouchListener();
    }

    /**
     * 读取自定义属性
     *
     * @param attrs 属性集
     */
    private void readAttributes(AttributeSet attrs) {
        // 获取自定义属性
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.colorpicker);

        try {
            // Each attribute is optional; a missing one leaves its field null or 0.
            if (attributes.hasValue(R.styleable.colorpicker_wheelSrc)) {
                // 读取调色板drawable
                paletteDrawable = attributes.getDrawable(R.styleable.colorpicker_wheelSrc);
            }
            if (attributes.hasValue(R.styleable.colorpicker_selectorSrc)) {
                // 读取选择器drawable
                selectorDrawable = attributes.getDrawable(R.styleable.colorpicker_selectorSrc);
            }
            if (attributes.hasValue(R.styleable.colorpicker_selectorSize)) {
                // 读取选择器size
                selectorSize = attributes.getDimensionPixelSize(R.styleable.colorpicker_selectorSize,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0F,
                                getResources().getDisplayMetrics()));
            }
        } finally {
            // Recycling in finally returns the TypedArray to the pool even if a read throws.
            attributes.recycle();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        selectorView = new ImageView(getContext());
        if (null != selectorDrawable) {
            // The attribute drawable only gates this branch; the image shown is decoded from
            // R.drawable.colorball, using the context field that each attribute constructor sets
            // before calling this method.
            Bitmap bitmapSource = BitmapFactory.decodeResource(context.getResources(), R.drawable.colorball);
            int height = bitmapSource.getHeight();
            // The scale makes the bitmap height equal selectorSize. For example, a 60 px tall
            // source with selectorSize 30 gives 0.5, which halves the width as well.
            float scale = selectorSize / (float) height;
            Bitmap bitmap = scaleBitmap(bitmapSource, scale);
            selectorView.setImageBitmap(bitmap);
            selectorWidth = bitmap.getWidth();
        }

        paletteView = new ImageView(getContext());
        if (null != paletteDrawable) {
            paletteView.setImageDrawable(paletteDrawable);
        }
        // The selector is added second, so it is drawn above the palette.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(paletteView, params);
        // A new params object is needed because the previous one now belongs to paletteView. The
        // selector wraps its content so that it keeps the bitmap's size.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(selectorView, params);
    }

    /**
     * 图片缩放
     *
     * @param bitmap 原图
     * @param f      缩放比例
     * @return 缩放后的图片
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float f) {
        // 获取这个图片的宽和高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.reset();
        // 缩放图片
        matrix.postScale(f, f);
        // The matrix scales both axes by f, so a 100×80 bitmap with f = 0.5 becomes 50×40. The
        // true flag turns on bilinear filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 设置触屏监听器
     */
    private void setupTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The result is true only when updateSelector ran, so a press that starts outside
                // the ring is not consumed by this listener.
                boolean update = false;
                // getAction() is compared unmasked, so secondary-pointer actions fall through to
                // the default branch, as do UP and CANCEL.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isTouchInside(event)) {
                            selectorView.setPressed(true);
                            update = updateSelector(event);
                        } else {
                            selectorView.setPressed(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isTouchInside(event)) {
                            selectorView.setPressed(true);
                            update = updateSelector(event);
                        } else {
                            selectorView.setPressed(false);
                        }
                        break;
                    default:
                        selectorView.setPressed(false);
                        break;
                }
                return update;
            }
        });
    }

    /**
     * 触摸位置
     *
     * @param event 触摸事件
     * @return 总是返回true
     */
    private boolean updateSelector(@NonNull MotionEvent event) {
        // Event coordinates are relative to this view, which is also the frame that pickPixel maps
        // from.
        Point point = new Point((int) event.getX(), (int) event.getY());
        color = pickPixel(point.x, point.y);
        // A 0 sample means the point is outside the drawable, on a transparent pixel, or no
        // palette is set. setX/setY place the selector's top-left corner at the point.
        if (this.getColor() != Color.TRANSPARENT) {
            selectorView.setX(point.x);
            selectorView.setY(point.y);
            selectorPoint = new Point(point.x, point.y);
            notifyListener(this.getColor());
        } else {
            // 触摸点的颜色不在圆盘颜色范围内，则取上一次选择点的颜色
            selectorView.setX(selectorPoint.x);
            selectorView.setY(selectorPoint.y);
            // The color must be sampled again because the failed pick above overwrote it with 0.
            color = pickPixel((int) selectorPoint.x, (int) selectorPoint.y);
            notifyListener(color);
        }
        return true;
    }

    /**
     * 判断触摸点是在圆盘内
     *
     * @param event 触摸事件
     * @return 是否在圆盘内
     */
    private boolean isTouchInside(MotionEvent event) {
        // selectorWidth半径为圆的半径
        float x = event.getX() + selectorWidth / 2;
        // The touch is shifted by half the selector width (integer division), and then the
        // absolute offset from (radius, radius) is taken on each axis. Both axes use radius as the
        // center.
        float y = event.getY() + selectorWidth / 2;
        if (x > radius) {
            x = x - (float) radius;
        } else {
            x = (float) radius - x;
        }
        if (y > radius) {
            y = y - (float) radius;
        } else {
            y = (float) radius - y;
        }
        ToastUtils.logDebug("圆盘", "处理前数据：x：" + event.getX() + "，y：" + event.getY()
                + "\n处理后数据：x：" + x + "，y：" + y);
        // The touch counts as inside when its squared distance is below the square of (radius −
        // half selector − 5 dp). Example: radius 300, selectorWidth 40, 5 dp = 15 px gives a limit
        // of 265. A touch at (300,300) becomes offsets (20,20), and 800 < 70225, so it is inside.
        return x * x + y * y < (radius - selectorWidth / 2 - DensityUtil.dpToPx(getResources(), 5.0F))
                * (radius - selectorWidth / 2 - DensityUtil.dpToPx(getResources(), 5.0F));
    }

    /**
     * 当前点取色，
     *
     * @param x 触摸点的x轴
     * @param y 触摸点的y轴
     * @return 该点的颜色，取不到时为0
     */
    private int pickPixel(float x, float y) {
        int pixel = 0;
        // The result stays 0 with no palette, with a drawable that is not a BitmapDrawable, or
        // when the mapped point falls outside the drawable's intrinsic size.
        if (this.paletteDrawable != null) {
            Matrix matrix = new Matrix();
            // Inverting the ImageView's image matrix maps view coordinates back into drawable
            // coordinates, which undoes the ImageView's scaling and offset.
            paletteView.getImageMatrix().invert(matrix);
            float[] pts = {x, y};
            matrix.mapPoints(pts);
            if (paletteView.getDrawable() != null
                    && (paletteView.getDrawable() instanceof BitmapDrawable)
                    && pts[0] >= 0 && pts[1] >= 0
                    && pts[0] < paletteView.getDrawable().getIntrinsicWidth()
                    && pts[1] < paletteView.getDrawable().getIntrinsicHeight()) {
                int[] pixels = new int[1];
                Bitmap bitmap = ((BitmapDrawable) paletteView.getDrawable()).getBitmap();
                // Only the single pixel under the point is copied.
                bitmap.getPixels(pixels, 0, 1, (int) pts[0], (int) pts[1], 1, 1);
                pixel = pixels[0];
            }
        }
        return pixel;
    }

    /**
     * 获取当前颜色的xy坐标
     *
     * @param color 要获取位置坐标的颜色
     * @return 对应颜色的xy坐标
     */
    public int[] findColorPosition(int color){
        // Copies the whole bitmap and returns the first exact match in row-major order, scaled to
        // view size by diameter / bitmap width on both axes. Example: width 200 and radius 300
        // give a scale of 3, so index 450 yields (150, 6). With no match the result stays {0,0}.
        // The palette must be a BitmapDrawable or the cast throws.
        int pos[] = new int[2];
        double paletteWidth = radius * 2;
        double paletteHeight = radius * 2;
        paletteBitmap = ((BitmapDrawable) paletteView.getDrawable()).getBitmap();
        int[] pixels = new int[paletteBitmap.getWidth() * paletteBitmap.getHeight()];
        ((BitmapDrawable) paletteView.getDrawable()).getBitmap().getPixels(pixels, 0, paletteBitmap.getWidth(), 0, 0, paletteBitmap.getWidth(), paletteBitmap.getHeight());
        double xScale = paletteWidth / (double) paletteBitmap.getWidth();
        for (int i = 0; i < pixels.length; i++) {
            if(pixels[i] == color){
                pos[0] = (int) ((i % paletteBitmap.getWidth()) * xScale);
                pos[1] = (int) ((double) i / paletteBitmap.getWidth() * xScale);
                ToastUtils.logDebug("圆盘", "成功。。。");
                return  pos;
            }
        }
        ToastUtils.logDebug("圆盘", "失败。。。");
        return pos;
    }


    private void getColors() {
        // Visits every (j, i) in the diameter square and logs the coordinates where getColorAt and
        // pickPixel return different colors.
        int diameter = radius * 2;
        for (int i = 0; i < diameter; i++) {
            for (int j = 0; j < diameter; j++) {
                int colorAt = getColorAt(j, i);
                int nextColor = pickPixel(j, i);
                if (colorAt != nextColor) {
                    int[] rgb = toRgb(colorAt);
                    int[] rgb2 = toRgb(nextColor);
                    ToastUtils.logDebug("圆盘", "x,y值：" + i + "，" + j);
                    nextColor = pickPixel(j, i);
                    colorAt = getColorAt(j, i);
                }
            }
        }
    }

    public int getColorAt(int x, int y) {
        // Divides view coordinates by the diameter-to-bitmap scale to get a bitmap index. Example:
        // radius 300 and a 200 px wide bitmap give a scale of 3, so (90,30) maps to column 30, row
        // 10, which is index 2030. Coordinates must lie within [0, diameter), and the whole bitmap
        // is copied on each call.
        double paletteWidth = radius * 2;
        double paletteHeight = radius * 2;
        paletteBitmap = ((BitmapDrawable) paletteView.getDrawable()).getBitmap();
        int[] pixels = new int[paletteBitmap.getWidth() * paletteBitmap.getHeight()];
        ((BitmapDrawable) paletteView.getDrawable()).getBitmap().getPixels(pixels, 0, paletteBitmap.getWidth(), 0, 0, paletteBitmap.getWidth(), paletteBitmap.getHeight());
        double xScale = paletteWidth / (double) paletteBitmap.getWidth();
        int pos = (int) (x / xScale) + ((int) (y / xScale) * paletteBitmap.getWidth());
        return pixels[pos];
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * 通知颜色改变监听器
     *
     * @param paramColor 当前颜色
     */
    private void notifyListener(int paramColor) {
        // The listener is called synchronously on every accepted touch, even when the color has
        // not changed.
        if (this.colorListener != null) {
            this.colorListener.onColorChanged(paramColor);
        }
    }

    /**
     * 设置颜色改变监听器
     *
     * @param listener 监听器
     */
    public void setColorListener(@Nullable ColorChangeListener listener) {
        this.colorListener = listener;
    }

    /**
     * 获取当前选择颜色的复选值
     *
     * @return 当前颜色
     */
    public int getColor() {
        return this.color;
    }

    /**
     * 获取html颜色值
     *
     * @return 六位十六进制颜色值
     */
    public String getColorHtml() {
        // Masking drops the alpha byte, leaving six uppercase hex digits; 0xFF3366CC gives
        // "3366CC".
        return String.format("%06X", 0xFFFFFF & this.color);
    }

    /**
     * 当前颜色的r
     *
     * @return 当前颜色的rgb分量
     */
    public int[] getColorRGB() {
        int[] rgb = new int[3];
        // The value is parsed back from the hex string and split into bytes; 0xFF3366CC gives {51,
        // 102, 204}.
        int color = (int) Long.parseLong(getColorHtml(), 16);
        rgb[0] = (color >> 16 & 0xFF);
        rgb[1] = (color >> 8 & 0xFF);
        rgb[2] = (color >> 0 & 0xFF);
        return rgb;
    }

    /**
     * 任意颜色的r
     *
     * @param m_color 颜色
     * @return 该颜色的rgb分量
     */
    public int[] toRgb(int m_color) {
        int[] rgb = new int[3];
        // Uses the same hex round-trip as getColorRGB, but for any color passed in.
        String html = String.format("%06X", 0xFFFFFF & m_color);
        int color = (int) Long.parseLong(html, 16);
        rgb[0] = (color >> 16 & 0xFF);
        rgb[1] = (color >> 8 & 0xFF);
        rgb[2] = (color >> 0 & 0xFF);
        return rgb;
    }

    /**
     * 获取圆盘选择器坐标
     *
     * @return 选择器的xy坐标
     */
    public int[] getSelectorPoint() {
        // Reads the selector view's current top-left position rather than the selectorPoint field.
        return new int[]{(int) selectorView.getX(), (int) selectorView.getY()};
    }

    /**
     * 设置选择器选择位置
     *
     * @param x x坐标
     * @param y y坐标
     */
    public void setSelectorPosition(int x, int y) {
        // Unlike updateSelector, there is no transparent fallback here: a 0 sample is stored and
        // passed to the listener.
        selectorView.setX(x);
        selectorView.setY(y);
        selectorPoint = new Point(x, y);
        color = pickPixel(x, y);
        notifyListener(getColor());
    }

    public void setPaletteDrawable(Drawable drawable) {
        // The palette view is replaced and re-added with default params rather than the centered
        // ones from initViews. The selector is removed and re-added so it stays on top. The stored
        // color is not sampled again.
        removeView(paletteView);
        paletteView = new ImageView(getContext());
        paletteDrawable = drawable;
        paletteView.setImageDrawable(paletteDrawable);
        addView(paletteView);
        removeView(selectorView);
        addView(selectorView);
        // This centers the selector using the measured sizes, which are 0 before layout.
        selectorView.setX(getMeasuredWidth() / 2 - selectorView.getWidth() / 2);// 重新定位
        selectorView.setY(getMeasuredHeight() / 2 - selectorView.getHeight() / 2);// 重新定位
    }

    /**
     * 调色板 选择器
     *
     * @param drawable 选择器drawable
     */
    public void setSelectorDrawable(Drawable drawable) {
        // Only the image is replaced; selectorWidth keeps its old value, so the hit test in
        // isTouchInside is unchanged.
        selectorView.setImageDrawable(drawable);
    }

    /**
     * 颜色改变监听器
     */
    public interface ColorChangeListener {

        /**
         * 颜色改变
         *
         * @param color 颜色
         */
        void onColorChanged(int color);
    }

}
