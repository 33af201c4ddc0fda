/*
 * Draws rain or snow, with optional lightning, for a weather name. A full-size FallingfView child
 * renders particles from a Ball template that createBall fills with size and speed ranges, and
 * getBallCount says how many. Three ImageViews placed at fractions of the view's size flash
 * through one shared AnimatorSet. showWeather sets both up, stopWeather stops the particles and
 * pauses the flashes, and setAlpha forwards to the particle paint.
 */
package com.albevia.view.custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albevia.R;
import com.albevia.model.entity.Ball;
import com.albevia.util.DensityUtil;

public class WeatherConditionView extends ViewGroup {

    private Paint paint;

    private FallingfView fallingView;

    //图片闪动状态
    private int state;

    //闪电是否显示
    private boolean thunderVisible;

    /**
     * Holds the three flash animators. onLayout fills it, setThunderVisible starts it and
     * pauseLightningAnimation pauses it.
     */
    private AnimatorSet animatorSet;

    private int viewWidth;
    private int viewHeight;

    private ImageView one;
    private ImageView two;
    private ImageView three;

    public WeatherConditionView(Context context) {
        super(context);
        initVies();
    }

    public WeatherConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVies();
    }

    public WeatherConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVies();
    }

    private void initVies(){
        paint=new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        state=0;
        animatorSet = new AnimatorSet();

        fallingView = new FallingfView(getContext());
        fallingView.setDrawingCacheEnabled(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        fallingView.setLayoutParams(lp);
        addView(fallingView);

        // The three lightning images are added after fallingView, so they draw over the particles.
        one = new ImageView(getContext());
        one.setImageResource(R.drawable.leizhenyu1);
        two = new ImageView(getContext());
        two.setImageResource(R.drawable.leizhenyu2);
        three = new ImageView(getContext());
        three.setImageResource(R.drawable.leizhenyu3);
        addView(one);
        addView(two);
        addView(three);
    }

    /**
     * 测量该view的宽高并记录下来
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and uses the default only
        // for UNSPECIFIED, giving 600 by 1000 in that case.
        int height = getDefaultSize(1000, heightMeasureSpec);
        int width = getDefaultSize(600, widthMeasureSpec);

        setMeasuredDimension(width,height);

        fallingView.measure(widthMeasureSpec,heightMeasureSpec);
        viewWidth=width;
        viewHeight=height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Positions are fractions of the measured size plus fixed pixel sizes. For 600 by 1000 at
        // l = t = 0, one sits at (375, 200) sized 33x66, two at (100, 142) sized 44x88, and three
        // at (480, 125) sized 60x108.
        one.layout(l + width * 5 /8 , t + height / 5, l + width * 5 /8 + 33, t + height / 5 + 66);
        two.layout(l + width / 6, t + height / 7, l + width / 6 + 44, t + height / 7 + 88);
        three.layout(l + width * 4 / 5, t + height / 8, l + width * 4 / 5 + 60, t + height / 8 + 108);
        // Runs on every layout pass and only registers three new animators with the set;
        // setThunderVisible starts them.
        startLightningAnimation();
        // Visibility is reapplied from thunderVisible after each layout.
        one.setVisibility(thunderVisible ? View.VISIBLE : View.GONE);
        two.setVisibility(thunderVisible ? View.VISIBLE : View.GONE);
        three.setVisibility(thunderVisible ? View.VISIBLE : View.GONE);
        fallingView.layout(l,t,r,b);
    }
    /**
     * 初始化闪电动画
     */
    private void startLightningAnimation() {
        ObjectAnimator flash_01_alpha = ObjectAnimator.ofFloat(one, "alpha",
                1.0f, 0.0f, 1.0f);
        // -1 repeats forever. Each image fades 1 to 0 to 1 with its own period of 2.5 s, 2 s and
        // 1.5 s and start delays of 1 s, 0.7 s and none, so the flashes fall out of step.
        flash_01_alpha.setRepeatCount(-1);
        flash_01_alpha.setDuration(2500L);
        flash_01_alpha.setStartDelay(1000);
        ObjectAnimator flash_02_alpha = ObjectAnimator.ofFloat(two, "alpha",
                1.0f, 0.0f, 1.0f);
        flash_02_alpha.setRepeatCount(-1);
        flash_02_alpha.setDuration(2000L);
        flash_02_alpha.setStartDelay(700);
        ObjectAnimator flash_03_alpha = ObjectAnimator.ofFloat(three, "alpha",
                1.0f, 0.0f, 1.0f);
        flash_03_alpha.setRepeatCount(-1);
        flash_03_alpha.setDuration(1500L);
        animatorSet.play(flash_01_alpha).with(flash_02_alpha)
                .with(flash_03_alpha);

    }

    /**
     * 显示相应天气
     * @param mCondition 天气名称
     */
    public void showWeather(String mCondition){
        if (!TextUtils.isEmpty(mCondition)){
            // Null or empty names change nothing. Only "leizhenyu" turns lightning on; any other
            // name hides it.
            Ball ball = createBall(mCondition);
            fallingView.fillBalls(ball, getBallCount(mCondition));
            fallingView.start();
            setThunderVisible(mCondition.equals("leizhenyu"));
        }
    }

    private Ball createBall(String mCondition) {
        // Names with neither suffix keep width 30 only until it is set to 1, with height 1 and
        // speeds 1 to 1, and createBallBitmap returns null for them.
        int originWidth = 30, originHeight = 1, vYMin = 3, vYMax = 1;
        int aYMax = 5, aYMin = 0;
        if (mCondition.endsWith("yu")) {
            originHeight = 100;// 雨的长度
            if (mCondition.equals("xiaoyu")
                    || mCondition.equals("leizhenyu")) {// 小雨
                vYMin = 5;
            } else if (mCondition.equals("zhongyu")) {// 中雨
                vYMin = 10;
            } else if (mCondition.equals("dayu")) {// 大雨
                vYMin = 20;
            } else {
                vYMin = 1;
            }
            // Rain speed spans up to three times its minimum, with 100 px streaks; zhongyu gives
            // 10 to 30.
            vYMax = vYMin * 3;
        } else if (mCondition.endsWith("xue")) {// 雪
            // The three listed snow names keep vYMin at 3, and any other name ending in xue drops
            // to 1.
            if (!mCondition.equals("xiaoxue")
                    && !mCondition.equals("zhongxue")
                    && !mCondition.equals("daxue")) {
                vYMin = 1;
            }
            originHeight = 30;// 雪直径
            // For daxue this gives a 30 by 30 ball falling at 3 to 6.
            vYMax = vYMin * 2;// 最大雪点下落速度
        } else {
            originWidth = 1;
            vYMin = 1;
        }
        Ball ball = new Ball();
        Bitmap b = createBallBitmap(mCondition, originWidth, originHeight);
        ball.bitmap = b;
        ball.originBit = b;
        ball.originWidth = originWidth;
        ball.originHeight = originHeight;
        ball.vYMin = vYMin;// 下落速度
        ball.vYMax = vYMax;
        ball.aYMin = aYMin;
        ball.aYMax = aYMax;
        // Before the first measure both sizes are 0, so the pair from DensityUtil.getScreenSize is
        // used, index 0 as width and index 1 as height.
        ball.width = getMeasuredWidth() == 0 ? getWH()[0] : getMeasuredWidth();
        ball.height = getMeasuredHeight() == 0 ? getWH()[1] : getMeasuredHeight();
        return ball;
    }

    private int[] getWH() {
        return DensityUtil.getScreenSize(getResources());
    }

    /**
     * 得到小球
     *
     * @param mCondition
     *            天气类型
     * @param width
     *            宽
     * @param height
     *            高
     * @return 位图，非雨雪天气时为null
     */
    private Bitmap createBallBitmap(String mCondition, int width,
                                          int height) {
        Bitmap b = null;
        Paint paint=new Paint();
        paint.setColor(Color.WHITE);
        // Sets 70% of the full alpha from white, 255 * 0.7 truncated to 178.
        paint.setAlpha((int)(paint.getAlpha()*0.7));
        paint.setStyle(Paint.Style.FILL);
        b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        if (mCondition.endsWith("yu")) {//下雨
            // Rain is a vertical line down the left edge, at x = 0, across the full height.
            c.drawLine(0, 0, 0, height, paint);
        } else if (mCondition.endsWith("xue")) {//下雪
            // Snow is a filled circle inset by 2 px: for 30 by 30 the centre is (15, 15) and the
            // radius is 13.
            c.drawCircle(width / 2, height / 2, width / 2 - 2, paint);
        } else {
            // Other names return null instead of the bitmap already created.
            b = null;
        }
        return b;
    }

    /**
     * 获取小球数量
     *
     * @param condition
     *            天气类型
     * @return 小球数量
     */
    private int getBallCount(String condition) {
        // Counts: xiaoyu and leizhenyu give 50, zhongyu 150, dayu 250, and other yu names keep 50;
        // xiaoxue gives 30, zhongxue 60, daxue 90, and other xue names 30; any other name gives 0.
        int num = 50;
        if (condition.endsWith("yu")) {
            if (condition.equals("xiaoyu")
                    || condition.equals("leizhenyu")) {// 小雨
                num = 50;
            } else if (condition.equals("zhongyu")) {// 中雨
                num = 150;
            } else if (condition.equals("dayu")) {// 大雨
                num = 250;
            }
        } else if (condition.endsWith("xue")) {// 雪
            if (condition.equals("xiaoxue")) {// 小雪
                num = 30;
            } else if (condition.equals("zhongxue")) {// 中雪
                num = 60;
            } else if (condition.equals("daxue")) {// 大雪
                num = 90;
            } else {
                num = 30;
            }
        } else {
            num = 0;
        }
        return num;
    }

    /**
     * 设置闪电是否显示，显示时开始闪电动画
     */
    public void setThunderVisible(boolean visible) {
        thunderVisible = visible;
        one.setVisibility(thunderVisible ? View.VISIBLE : View.GONE);
        two.setVisibility(thunderVisible ? View.VISIBLE : View.GONE);
        three.setVisibility(thunderVisible ? View.VISIBLE : View.GONE);
        // Hiding leaves the set as it is; only stopWeather pauses it.
        if (thunderVisible) {
            animatorSet.start();
        }
    }

    public void stopWeather(){
        // stop is called only while the particles are running.
        if (fallingView.isRunning()){
            fallingView.stop();
        }
        pauseLightningAnimation();
    }


    public void pauseLightningAnimation(){
        // Pauses only while lightning is marked visible, and otherwise leaves the set untouched.
        if (thunderVisible) {
            animatorSet.pause();
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // The particle paint alpha also follows this view's alpha.
        fallingView.setPaintAlpha(alpha);
    }
}
