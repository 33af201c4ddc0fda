/*
 * ViewGroup that draws falling objects over three flashing lightning images. It measures to the
 * given size or a 600 by 1000 default, places the images at fixed fractions of that size with set
 * pixel sizes, and on each layout builds their looping alpha animations and shows or hides them by
 * showLightning. dispatchDraw draws every FallObject after the children and posts an invalidate 10
 * ms later, so drawing repeats as long as frames keep coming.
 */
package com.albevia.view.custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albevia.R;
import com.albevia.util.CommonUtils;
import com.albevia.model.entity.FallObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 下坠元素的容器
 */

public class FallingView extends ViewGroup {
    /**
     * Replaced by the measured size in onMeasure.
     */
    private int viewWidth = CommonUtils.getScreenWidth();  //默认600
    private int viewHeight = CommonUtils.getScreenHeight(); //默认1000
    private Paint paint;
    private int tick;
    private List<FallObject> fallObjects;
    /**
     * Read in onLayout to show or hide all three images together.
     */
    private boolean showLightning;
    private AnimatorSet animatorSet; //动画集合
    private ImageView lightningImage1; //闪电1
    private ImageView lightningImage2; //闪电2
    private ImageView lightningImage3; //闪电3
    private Context context;
    private AttributeSet attrs;

    public FallingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FallingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        tick = 0;
        fallObjects = new ArrayList<FallObject>();
        animatorSet = new AnimatorSet();


        lightningImage1 = new ImageView(getContext());
        lightningImage1.setImageResource(R.drawable.leizhenyu1);

        lightningImage2 = new ImageView(getContext());
        lightningImage2.setImageResource(R.drawable.leizhenyu2);

        lightningImage3 = new ImageView(getContext());
        lightningImage3.setImageResource(R.drawable.leizhenyu3);

        // Added as children, so the base dispatchDraw draws them beneath the falling objects.
        addView(lightningImage1);
        addView(lightningImage2);
        addView(lightningImage3);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量FallView的宽高
        int parentHeight = measureSize(1000, heightMeasureSpec);
        int parentWidth = measureSize(600, widthMeasureSpec);
        // Overrides what super.onMeasure stored; e.g. wrap_content with 1080 available gives width
        // 600, while match_parent gives 1080.
        setMeasuredDimension(parentWidth, parentHeight);
        viewWidth = parentWidth;
        viewHeight = parentHeight;
    }

    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // With UNSPECIFIED the default is kept.
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();

        // Positions are fractions of the measured size offset by l and t, with fixed pixel sizes;
        // e.g. at 1080 by 1920 with l and t 0 the first image spans 675 to 708 across and 384 to
        // 450 down.
        lightningImage1.layout(l + parentWidth * 5 / 8, t + parentHeight / 5, l + parentWidth * 5 / 8 + 33, t + parentHeight / 5 + 66);
        lightningImage2.layout(l + parentWidth / 6, t + parentHeight / 7, l + parentWidth / 6 + 44, t + parentHeight / 7 + 88);
        lightningImage3.layout(l + parentWidth * 4 / 5, t + parentHeight / 8, l + parentWidth * 4 / 5 + 60, t + parentHeight / 8 + 108);
        // Animations are built on every layout pass, then visibility follows showLightning.
        startFlashAnimation();
        lightningImage1.setVisibility(showLightning?VISIBLE:GONE);
        lightningImage2.setVisibility(showLightning?VISIBLE:GONE);
        lightningImage3.setVisibility(showLightning?VISIBLE:GONE);
    }


    /**
     * 闪电动画效果
     */
    private void startFlashAnimation(){
        // Each image fades out and back in; durations of 2500, 2000 and 1500 ms with delays of
        // 1000, 700 and 0 ms keep the three flashes out of step.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(lightningImage1,"alpha",1.0f,0.0f,1.0f);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator1.setDuration(2500);
        animator1.setStartDelay(1000);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(lightningImage2,"alpha",1.0f,0.0f,1.0f);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animator2.setDuration(2000);
        animator2.setStartDelay(700);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(lightningImage3,"alpha",1.0f,0.0f,1.0f);
        animator3.setRepeatCount(ObjectAnimator.INFINITE);
        animator3.setDuration(1500);


        // Groups the three animators so they start together.
        animatorSet.play(animator1).with(animator2).with(animator3);
    }

    /**
     * 刷新界面的任务
     */
    private Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    /**
     * 绘制子元素
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the falling objects appear on top of the lightning images.
        super.dispatchDraw(canvas);
        for (FallObject fallObject:fallObjects){
            fallObject.drawObject(canvas);
        }
        getHandler().postDelayed(invalidateTask, 10);
    }
}
