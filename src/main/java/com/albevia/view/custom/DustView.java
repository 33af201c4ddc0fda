/*
 * RelativeLayout that sizes, scatters and animates a list of dust ImageViews as a drifting cloud.
 * onMeasure takes the given width and half the given height and gives each view a random square
 * size; onLayout then places every view at a random point inside that area and builds its
 * animations. Each view gets animators that push it about 100 dp away from the layout's center
 * while it doubles in size and fades in and out, all repeating and gathered in one AnimatorSet.
 */
package com.albevia.view.custom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albevia.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 尘土气体
 */
public class DustView extends RelativeLayout {
    private List<ImageView> dustViews;//气体集合
    private AnimatorSet animatorSet; //动画集
    /**
     * Bounds for the random item size; randomizeSize draws from half their difference.
     */
    private int minSize;
    private int maxSize;


    public DustView(Context context) {
        super(context);
        init();
    }

    public DustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        dustViews = new ArrayList<>();
        animatorSet = new AnimatorSet();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measureSize uses default 0, so only an EXACTLY spec gives a non-zero size; e.g. EXACTLY
        // 1080 by 1920 measures as 1080 by 960.
        int parentWidth = measureSize(0,widthMeasureSpec);
        int parentHeight = measureSize(0,heightMeasureSpec) / 2;
        // Runs on every measure pass, so items get new sizes each time the layout is measured.
        randomizeSize(dustViews,parentWidth,parentHeight);
        setMeasuredDimension(parentWidth,parentHeight);
    }

    /**
     * 根据xml的设定获取宽或高
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {//fill_parent或者精确值
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {//wrap_content
            // With a default of 0, AT_MOST gives min(0, size), which is 0, and UNSPECIFIED also
            // keeps 0.
            result = Math.min(result, specSize);
        }
        return result;
    }

    /**
     * 设置Item大小
     */
    private void randomizeSize(final List<ImageView> dustViews,final int width,final int height){
        Random random = new Random();
        for (int i = 0;i < dustViews.size();i++)
        {
            ImageView imageView = dustViews.get(i);
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Side length is uniform in [0, (maxSize - minSize) / 2), e.g. sizes 10 and 50 give 0
            // to 19 px; Random.nextInt throws for a bound of 0 or less, so that half-difference
            // must be positive whenever the list has items.
            layoutParams.height = layoutParams.width = random.nextInt((maxSize - minSize)/2);
            imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onLayout(boolean changed,int l,int t,int r,int b){
        super.onLayout(changed,l,t,r,b);
        // Scattering comes first because buildAnimations reads each view's new position to aim its
        // movement.
        scatterViews(dustViews,l,t,r,b);
        buildAnimations(dustViews,animatorSet);
    }

    /**
     * 以(l,t)为左上角，在测量宽高范围内随机分散视图
     */
    private void scatterViews(List<ImageView> views,int l,int t,int r,int b){
        Random random_x = new Random();
        Random random_y = new Random();
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Before a measure both sizes are 0, and Random.nextInt(0) would throw, so nothing is
        // placed.
        if (w == 0 || h == 0) {
            return ;
        }
        for (int i = 0;i < views.size();i++)
        {
            ImageView view = views.get(i);
            // Left edges fall in [l, l + w) and tops in [t, t + h); each view keeps its measured
            // size.
            int new_l = random_x.nextInt(w) + l;
            int new_t = random_y.nextInt(h) + t;
            view.layout(new_l,new_t,new_l + view.getMeasuredWidth(),new_t + view.getMeasuredHeight());
        }
    }


    /**
     * 动画设置
     */
    private void buildAnimations(List<ImageView> views,AnimatorSet animatorSet){
        List<Animator> animatorList = new ArrayList<Animator>();

        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;
        float toScale = 2.0f;
        float[] alphas = {0.0f,1.0f,0.0f};
        ObjectAnimator animator1,animator2,animator3,animator4,animator5;
        int duration = 4000;
        Random random = new Random();

        for (int i = 0; i < views.size(); i++)
        {
            // Delay is 0 to 3900 ms in 100 ms steps, so the views start out of phase.
            int delay = random.nextInt(40) * 100;//动画延迟
            float[] translation = computeTranslation(views.get(i),centerX,centerY);
            //X轴方向移动
            animator1 = ObjectAnimator.ofFloat(views.get(i), "translationX", 0.0f, translation[0]);
            animator1.setRepeatCount(ObjectAnimator.INFINITE);
            animator1.setStartDelay(delay);
            //y轴方向移动
            animator2 = ObjectAnimator.ofFloat(views.get(i), "translationY",0.0f,translation[1]);
            animator2.setRepeatCount(ObjectAnimator.INFINITE);
            animator2.setStartDelay(delay);
            //x轴放大
            animator3 = ObjectAnimator.ofFloat(views.get(i), "scaleX", 1.0f, toScale);
            animator3.setRepeatCount(ObjectAnimator.INFINITE);
            animator3.setStartDelay(delay);
            //y轴放大
            animator4 = ObjectAnimator.ofFloat(views.get(i),"scaleY",1.0f,toScale);
            animator4.setRepeatCount(ObjectAnimator.INFINITE);
            animator4.setStartDelay(delay);
            //透明度
            animator5 = ObjectAnimator.ofFloat(views.get(i), "alpha", alphas);
            animator5.setRepeatCount(ObjectAnimator.INFINITE);
            animator5.setStartDelay(delay);

            animatorList.add(animator1);
            animatorList.add(animator2);
            animatorList.add(animator3);
            animatorList.add(animator4);
            animatorList.add(animator5);
        }
        // The 4000 ms duration is set on the set, which applies it to every child animator.
        animatorSet.setDuration(duration);
        animatorSet.playTogether(animatorList);

    }

    /**
     * 返回x和y坐标值
     */
    private float[] computeTranslation(ImageView view,int centerX,int centerY)
    {
        float[] translation = new float[2];
        if (view == null) {
            return translation;
        }
        // View center from its laid-out edges, compared with the layout center below to pick the
        // signs of the offset.
        int viewCenterX = view.getLeft() + (view.getRight() - view.getLeft()) / 2;
        int viewCenterY = view.getTop() + (view.getBottom() - view.getTop()) / 2;
        float pullDis = DensityUtil.dpToPx(getResources(), 100);
        double[] result = computeVector(centerX, centerY, viewCenterX, viewCenterY, pullDis);
        // Signs push the view away from the center: a view left of center moves left, one above
        // center moves up.
        if (viewCenterX < centerX) {
            translation[0] = (float) -result[0];
        } else {
            translation[0] = (float) result[0];
        }

        if (viewCenterY < centerY) {
            translation[1] = (float) -result[1];
        } else {
            translation[1] = (float) result[1];
        }
        return translation;
    }

    /**
     * 计算移动聚焦位置
     */
    public double[] computeVector(double startX,double startY,double endX,double endY,double pullDis){
        double result[] = new double[2];
        // Only the angle of the line matters: a is the absolute slope, and the angle goes to
        // degrees and back, so the result is pullDis times cos and sin of atan(a), both
        // non-negative. E.g. start (500, 400) and end (800, 800) give a = 4/3, about 53.13
        // degrees, and pullDis 300 gives (180, 240); equal x values give an infinite slope and
        // about (0, pullDis).
        double a = Math.abs((endY - startY)/(endX - startX));
        double degree = Math.atan(a) * (180 / Math.PI);
        result[0] = Math.cos(Math.toRadians(degree)) * pullDis;
        result[1] = Math.sin(Math.toRadians(degree)) * pullDis;
        return result;
    }
}
