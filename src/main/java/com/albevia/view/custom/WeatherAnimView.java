/*
 * Overlays three full-size animation children and shows at most one at a time, chosen from a
 * weather name. showWeather routes "fuchen" to the dust view, names ending in "yu" or "xue" to the
 * rain and snow view, and any other name to a looping Lottie animation loaded from assets.
 * hideWeather stops whichever one currentWeather names and hides all three. currentWeather and
 * weatherShown are the shared state: a repeat call with the shown name is ignored, and a different
 * name first hides the old one.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 天气动画集合view
 */

public class WeatherAnimView extends RelativeLayout{

    //灰尘控件
    private DustfView dustView;
    //雨雪控件
    private WeatherConditionView conditionView;

    //其他天气的动画
    private LottieAnimationView lottieView;

    //当前天气是否开启了动画
    private boolean weatherShown;

    //当前显示的天气
    private String currentWeather;
    public WeatherAnimView(Context context) {
        super(context);
        initViews();
    }

    public WeatherAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WeatherAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Children are added in this order, so the Lottie view draws above the other two. All three
     * stay visible until the first hideWeather.
     */
    private void initViews(){
        dustView=new DustfView(getContext());
        conditionView=new WeatherConditionView(getContext());
        lottieView=new LottieAnimationView(getContext());
        lottieView.useHardwareAcceleration();
        lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lottieView.loop(true);
        this.addView(dustView);
        this.addView(conditionView);
        this.addView(lottieView);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measureSize with 0 gives the spec size only for EXACTLY. AT_MOST yields min(0, size) = 0
        // and UNSPECIFIED yields 0, so an AT_MOST spec of 1080 measures this view as 0.
        int dustW = measureSize(0, widthMeasureSpec);
        int dustH = measureSize(0, heightMeasureSpec);
        // Each child gets this view's own specs unchanged.
        dustView.measure(widthMeasureSpec,heightMeasureSpec);
        conditionView.measure(widthMeasureSpec,heightMeasureSpec);
        lottieView.measure(widthMeasureSpec,heightMeasureSpec);
        setMeasuredDimension(dustW, dustH);
    }
    private int measureSize(int size, int measureSpec) {
        int translatedSize = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                translatedSize = size;
                break;
            case MeasureSpec.AT_MOST:
                translatedSize = Math.min(translatedSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                translatedSize = specSize;
                break;
        }
        return translatedSize;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Coordinates are local to this view, so every child fills it: bounds 100..1180 by 0..1920
        // lay each child at (0, 0, 1080, 1920).
        dustView.layout(0,0,r-l,b-t);
        conditionView.layout(0,0,r-l,b-t);
        lottieView.layout(0,0,r-l,b-t);
    }


    /**
     * 播放对应天气的Lottie动画
     *
     * @param state
     *            天气名称
     */
    private void setLottieAnimWeather(String state) {
        // The images folder and the JSON both come from weathergif/<state>/, so each name needs a
        // data.json and an images subfolder in assets.
        lottieView.setImageAssetsFolder("weathergif/" + state + "/images/");
        lottieView.setAnimation("weathergif/" + state + "/data.json");
        lottieView.playAnimation();
    }

    public boolean isWeatherShown(){
        return weatherShown;
    }

    public void showWeather(String weather){
        // Null or empty names are ignored and leave the current animation running.
        if (!TextUtils.isEmpty(weather)){
            if (isWeatherShown()){
                // Every show helper sets currentWeather, so it is non-null whenever weatherShown
                // is true.
                if (currentWeather.equals(weather)){
                    return;
                }
                hideWeather();
            }
            // The exact match is tested first, then the suffixes, so "fuchen" always goes to dust
            // and any name without a rain or snow suffix falls to Lottie.
            if (weather.equals("fuchen")){
                showDustWeather(weather);
            }else if (weather.endsWith("yu") || weather.endsWith("xue")){
                showConditionView(weather);
            }else {
                showLottieWeather(weather);
            }
            weatherShown=true;
        }
    }
    public void hideWeather(){
        // Does nothing before the first successful showWeather. currentWeather is kept after
        // hiding, so setAlpha still follows the last shown weather.
        if (!TextUtils.isEmpty(currentWeather)){
            if (currentWeather.equals("fuchen")){
                hideDustWeather();
            }else if (currentWeather.endsWith("yu") || currentWeather.endsWith("xue")){
                hideConditionView();
            }else {
                hideLottieWeather();
            }

            // All three are hidden regardless of which one was active.
            dustView.setVisibility(GONE);
            conditionView.setVisibility(GONE);
            lottieView.setVisibility(GONE);
            weatherShown=false;
        }
    }

    private void showConditionView(String weather){
        currentWeather=weather;
        conditionView.setVisibility(VISIBLE);
        conditionView.showWeather(weather);
    }

    private void hideConditionView(){
        conditionView.stopWeather();
        conditionView.setVisibility(GONE);
    }

    private void showLottieWeather(String weather){
        currentWeather=weather;
        lottieView.setVisibility(VISIBLE);
        setLottieAnimWeather(weather);
    }
    private void hideLottieWeather(){
        // cancelAnimation is called only while the animation is playing.
        if (lottieView.isAnimating()){
            lottieView.cancelAnimation();
        }
        lottieView.setVisibility(GONE);
    }
    private void showDustWeather(String weather){
        currentWeather=weather;
        dustView.setVisibility(VISIBLE);
        // Dust gets a fixed 50 particles each time it is shown, before start.
        dustView.initBalls(50);
        dustView.start();
    }

    private void hideDustWeather(){
        dustView.stop();
        dustView.setVisibility(GONE);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // The dust view takes alpha through its paint and the condition view through its own
        // setAlpha; the Lottie view gets no call beyond this view's alpha. contains is used here,
        // whereas showWeather uses endsWith.
        if (!TextUtils.isEmpty(currentWeather)){
            if (currentWeather.equals("fuchen")){
                dustView.setPaintAlpha(alpha);
            }else if (currentWeather.contains("xue") || currentWeather.contains("yu")){
                conditionView.setAlpha(alpha);
            }
        }
    }
}
