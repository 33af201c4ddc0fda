/*
 * Custom RelativeLayout whose inner container grows or shrinks as the user drags a thumb strip,
 * then finishes the motion with a stepped animation. dispatchTouchEvent drives it: a press inside
 * the thumb's bounds claims the gesture, moves feed moveThumb, which shifts the thumb and resizes
 * the container between cannotDragUpHeight and canDragDownHeight, and release hands off to expand
 * or collapse. Those start a SlideTask that steps the height in the background and applies each
 * step on the UI thread, then swaps the two ViewPagers and reports to the SlideListener.
 * setContainerHeight must run before any drag, since it caches the containerParams that moveThumb
 * and SlideTask write.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albevia.R;
import com.albevia.util.DensityUtil;

public class DragLayout extends RelativeLayout {
    /**
     * Values held in slideState, where 0 means no direction yet; a finger moving down the screen
     * sets SLIDING_UP, which grows the container, and a finger moving up sets SLIDING_DOWN.
     */
    private static final int SLIDING_UP = 1;
    private static final int SLIDING_DOWN = 2;
    /**
     * Starting container height in dp, converted to pixels in initView.
     */
    private final int defaultHeight = 85;
    boolean enabled = true;
    /**
     * When 1, the start of a downward drag and the end of each slide swap which of the two
     * ViewPagers is visible; other values skip the swap and notify the listener on every finished
     * slide.
     */
    private int selectType = 1;
    private Context context;
    private ViewPager smViewPager;
    private ViewPager bViewPager;
    private RelativeLayout container; // 需要滑动的容器，RelativeLayout
    private RelativeLayout thumbLayout; // 拖动线框
    private ImageView upDownIcon; // 上下的默认图
    /**
     * Written by moveThumb when clamping and by SlideTask on every step, then reapplied to the
     * container.
     */
    private RelativeLayout.LayoutParams containerParams; // 容器布局参数
    private int firstResId;
    private int secondResId;
    private float downX; // x坐标
    private float downY; // y坐标
    private float downRawX; // 原始X位置
    private float downRawY; // 原始Y位置
    private float moveRawX;
    private float rawMoveY;
    private float upRawY;
    private float lastY; // 移动前的y坐标
    private int contentHeight; // 当前内容的高度
    private int containerTop; // 容器距离顶部的距离
    /**
     * Upper bound for the container height in pixels (320 dp by default); cannotDragUpHeight below
     * is the lower bound (85 dp by default).
     */
    private int canDragDownHeight; // 能够下滑到最大高度
    private int cannotDragUpHeight;
    /**
     * Reset to 0 on each press and set at most once per gesture by checkSlideState.
     */
    private int slideState; // 滑动状态 0-SLIDING_NORMAL 1-SLIDING_UP 2-SLIDING_DOWN
    private int touchSlop; // 系统的最小滑动距离
    /**
     * Latched true once a move passes isTendToMove; after that each move resizes the container.
     */
    private boolean dragStarted;
    /**
     * Hit-test result stored at ACTION_DOWN so later moves know whether the gesture began on the
     * thumb.
     */
    private boolean touchOnThumb;
    /**
     * Set when a release commits a slide; with selectType 1, finishSlide swaps ViewPagers and
     * notifies only when the matching flag is set.
     */
    private boolean showSuccess = false;
    private boolean hideSuccess = false;
    /**
     * True from the first move past touchSlop until the slide animation ends or a release does not
     * commit; while true, checkSlideState keeps the direction it already chose.
     */
    private boolean sliding;
    private boolean flingDown;

    /**
     * Fed every event in dispatchTouchEvent, recycled on ACTION_UP and recreated on the next
     * event.
     */
    private VelocityTracker velocityTracker; // 速度跟踪
    private SlideListener listener;


    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A missing attribute yields 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DragLayout, defStyleAttr, 0);
        firstResId = typedArray.getResourceId(R.styleable.DragLayout_drag_firstView, 0);
        secondResId = typedArray.getResourceId(R.styleable.DragLayout_drag_secondView, 0);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates with attachToRoot true, so the children of view_draglayout join this layout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_draglayout, this, true);
        container = findViewById(R.id.rl_container);
        thumbLayout = findViewById(R.id.iv_thumb);
        upDownIcon = findViewById(R.id.up_down_ico);
        // Minimum travel in pixels before a move counts, used by both checkSlideState and
        // isTendToMove.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float defaultContainerHeight = DensityUtil.dpToPx(context.getResources(), defaultHeight); //需要滑动的
        canDragDownHeight = (int) DensityUtil.dpToPx(context.getResources(), 320); //最大的滑动高度
        cannotDragUpHeight = (int) DensityUtil.dpToPx(context.getResources(), 85); //刚开始有默认高度
        // Also caches containerParams, which moveThumb and SlideTask need before any touch
        // arrives.
        setContainerHeight(defaultContainerHeight);
    }

    /**
     * 设置container容器的高度，如果需要设置界面一进来就有高度，可以调这个
     *
     * @param height
     */
    public void setContainerHeight(float height) {
        // Keeps the params for moveThumb and SlideTask; the height is then set through a fresh
        // lookup and reapplied so the container is laid out again.
        containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = (int) height;
        container.setLayoutParams(layoutParams);
    }

    /**
     * Lower height bound in pixels for dragging and for the collapse animation; the fraction is
     * truncated.
     */
    public void setCannot_drapup_hight(float height) {
        cannotDragUpHeight = (int) height;
    }

    /**
     * Upper height bound in pixels for dragging and for the expand animation; the fraction is
     * truncated.
     */
    public void setCan_dragdown_hight(float height) {
        canDragDownHeight = (int) height;
    }

    public void setSelectType(int type) {
        selectType = type;
    }

    /**
     * 设置要显示的内容布局
     *
     * @param containerLayout
     */
    public void setContainerLayout(View containerLayout) {
        // A null view is ignored; otherwise it is added to the container, its two ViewPagers are
        // looked up for the selectType 1 swaps, and the thumb is shown.
        if (containerLayout != null) {
            container.addView(containerLayout);
            smViewPager = containerLayout.findViewById(R.id.sm_viewPager);
            bViewPager = containerLayout.findViewById(R.id.b_viewPager);
            thumbLayout.setVisibility(VISIBLE);
            // An unmeasured view is measured with spec 0, which is MeasureSpec.UNSPECIFIED with
            // size 0, so contentHeight gets its natural height.
            if (containerLayout.getMeasuredHeight() == 0) {
                containerLayout.measure(0, 0);
            }
            contentHeight = containerLayout.getMeasuredHeight();
        }
    }


    /**
     * 设置监听
     *
     * @param listener
     */
    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the velocity tracker first, so the release decision can read the
        // speed of the whole gesture.
        trackVelocity(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                Log.d("实验", "按下 mDownY:" + downY);
                // Each press clears the direction so the new gesture picks a fresh one.
                slideState = 0;
                touchOnThumb = isTouchOnThumb();
                // Off the thumb, the press goes to the children as usual and the later moves of
                // this gesture are not handled here.
                if (!isTouchOnThumb()) {
                    return super.dispatchTouchEvent(ev);
                }
                // 触摸在线框上时自己消费事件
                return true;
            case MotionEvent.ACTION_MOVE:
                moveRawX = ev.getRawX();
                rawMoveY = ev.getRawY();
                if (touchOnThumb) {
                    // 如果是 thumb 的点击事件 则处理
                    float y = ev.getY();
                    // Raw distance from the press point, positive when the finger has moved down
                    // the screen; checkSlideState uses it to fix the direction once.
                    int moveDistanceY = (int) (rawMoveY - downRawY);
                    checkSlideState(moveDistanceY);
                    // 移动 container
                    float dy = y - lastY;
                    // dy is the change since the last applied move, e.g. lastY 400 and y 430 give
                    // dy 30, which moveThumb adds to the height; lastY only advances once a move
                    // is applied.
                    if (!dragStarted) {
                        dragStarted = isTendToMove(dy);
                    }
                    if (dragStarted) {
                        moveThumb((int) dy);
                        lastY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                upRawY = ev.getRawY();
                int upDistanceY = (int) (upRawY - downRawY);
                Log.d("实验", "抬起 => yUp:" + upRawY + ",upDistanceY:" + upDistanceY);
                // Only a gesture that crossed touchSlop commits; case 2 is SLIDING_DOWN and case 1
                // is SLIDING_UP, and a release that fails its test just clears sliding, leaving
                // the height where the drag left it.
                if (sliding) {
                    Log.d("实验", "抬起 => slideState:" + slideState);
                    switch (slideState) {
                        case 2:
                            if (shouldCollapse()) {
                                Log.d("实验", "Hide 上拉执行了吗");
                                hideSuccess = true;
                                collapse();
                            } else {
                                Log.d("实验", "Hide 下拉执行了吗");
                                sliding = false;
                            }
                            break;
                        case 1:
                            if (shouldExpand()) { //shouldDargDown
                                Log.d("实验", "Show 下拉执行了吗");
                                showSuccess = true;
                                expand();
                            } else {
                                Log.d("实验", "Show 上拉执行了吗");
                                sliding = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Released only after the decision, because shouldExpand and shouldCollapse read
                // the tracker's velocity.
                releaseTracker();
        }
        // Every event other than a press on the thumb also reaches the children.
        return super.dispatchTouchEvent(ev);
    }


    private void releaseTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Starts an animation that grows the height by 50 pixels per step until canDragDownHeight.
     */
    public void expand() {
        SlideTask slideTask = new SlideTask();
        slideTask.execute(50);
    }


    /**
     * Starts an animation that shrinks the height by 50 pixels per step until cannotDragUpHeight.
     */
    public void collapse() {
        SlideTask slideTask = new SlideTask();
        slideTask.execute(-50);
    }

    /**
     * 追踪这个事件的速度
     *
     * @param event
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }


    /**
     * 触摸在上下线框上
     */
    private boolean isTouchOnThumb() {
        // The thumb's bounds from getLeft, getTop, getRight and getBottom are compared with the
        // press point, so this must run after downX and downY are stored.
        RectF rectF = new RectF(thumbLayout.getLeft(), thumbLayout.getTop(), thumbLayout.getRight(), thumbLayout.getBottom());
        return rectF.contains(downX, downY);
    }

    private boolean isTendToMove(float y) {
        Log.d("实验", "isTendToMove, Math.abs(mDownY - y):" + Math.abs(downY - y) + ",mTouchSlop:" + touchSlop);
        // True once the distance between downY and the given value reaches touchSlop.
        return Math.abs(downY - y) >= touchSlop ? true : false;
    }

    /**
     * 移动线框并改变容器高度，超出上下限时把高度固定在边界
     */
    public void moveThumb(int dy) {
        // With a direction set, a height already outside the range is snapped to the nearer bound
        // and the thumb stays put; with slideState still 0 no bound is checked. The check runs
        // before dy is added, so at 790 px with bound 800 a dy of 30 gives 820, and the next move
        // sets 800.
        if (slideState == SLIDING_UP) {
            if (container.getLayoutParams().height > canDragDownHeight) {
                containerParams.height = canDragDownHeight;
                container.setLayoutParams(containerParams);
                return;
            } else if (container.getLayoutParams().height < cannotDragUpHeight) {
                containerParams.height = cannotDragUpHeight;
                container.setLayoutParams(containerParams);
                return;
            }
        }
        if (slideState == SLIDING_DOWN) {
            if (container.getLayoutParams().height < cannotDragUpHeight) {
                containerParams.height = cannotDragUpHeight;
                container.setLayoutParams(containerParams);
                return;
            } else if (container.getLayoutParams().height > canDragDownHeight) {
                containerParams.height = canDragDownHeight;
                container.setLayoutParams(containerParams);
                return;
            }
        }
        // 移动 thumb
        thumbLayout.offsetTopAndBottom(dy);
        // 改变 container 的高度
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height += dy;
        // Android reads negative heights as MATCH_PARENT (-1) or WRAP_CONTENT (-2), so a height
        // driven below zero is replaced by the lower bound before it is applied.
        if (layoutParams.height < 0) {
            layoutParams.height = cannotDragUpHeight;
        }
        container.setLayoutParams(layoutParams);
        containerTop = container.getTop();
    }


    private void checkSlideState(int moveDistanceY) {
        Log.d("实验", "checkSlideState执行了， moveDistanceY:" + moveDistanceY + ",mTouchSlop:" + touchSlop + ",isSliding:" + sliding);
        // Runs only while sliding is false, so the first move past touchSlop fixes the direction
        // for the gesture: upward travel (negative) picks SLIDING_DOWN, downward travel picks
        // SLIDING_UP. With selectType 1 the downward case hides smViewPager and shows bViewPager
        // at once, which needs setContainerLayout to have found both pagers.
        if (sliding == false && Math.abs(moveDistanceY) >= touchSlop && moveDistanceY < 0) {
            sliding = true;
            slideState = SLIDING_DOWN;
            Log.d("实验", "checkSlide Hide");
        }
        if (sliding == false && Math.abs(moveDistanceY) >= touchSlop && moveDistanceY > 0) {
            sliding = true;
            slideState = SLIDING_UP;
            if (selectType == 1) {
                smViewPager.setVisibility(GONE);
                bViewPager.setVisibility(VISIBLE);
            }
            Log.d("实验", "checkSlide Show");
        }
    }

    /**
     * 是否展开：手指向下移动了，或者手指的滑动速度大于200像素每秒
     */
    private boolean shouldExpand() {
        Log.d("实验", "shouldDargDown  ==>  判断大于1/2或速度达到, yUp:" + upRawY + ",yDown:" + downRawY + ",速度:" + getScrollVelocity());
        // Commits when the finger ended below its press point or the tracked speed exceeds 200
        // px/s; e.g. a press at 500 and release at 620 gives 120, so it expands whatever the
        // speed.
        return (upRawY - downRawY) > 0 || getScrollVelocity() > 200;
    }

    private boolean shouldCollapse() {
        Log.d("实验", "shouldPullUp  ==>  判断大于1/2或速度达到, yDown:" + downRawY + ",yUp:" + upRawY + ",can_dragdown_hight/6 =>" + canDragDownHeight / 6 + ",速度:" + getScrollVelocity());
        // Mirror test: commits when the release is above the press point or the speed exceeds 200
        // px/s.
        return (downRawY - upRawY) > 0 || getScrollVelocity() > 200;
    }


    /**
     * 获取手指在content界面滑动的速度
     *
     * @return 每秒滑动的像素值
     */
    private int getScrollVelocity() {
        // Units of 1000 give pixels per second; the absolute horizontal velocity is returned, so a
        // release with no sideways speed gives 0 and the position test alone decides.
        velocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) velocityTracker.getXVelocity();
        return Math.abs(velocity);
    }


    private void sleepQuietly(long millis) {
        try {
            // Pauses the background loop between steps; an interrupt only prints the trace and the
            // loop goes on.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Params are the step size in pixels (positive grows, negative shrinks), progress values are
     * heights, and the result is the final clamped height.
     */
    class SlideTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... speed) {
            return animateHeight(speed);
        }

        @Override
        protected void onPostExecute(Integer result) {
            finishSlide(result);
        }

        @Override
        protected void onProgressUpdate(Integer... heights) {
            updateHeight(heights);
        }


        protected Integer animateHeight(Integer... speed) {
            // Starts from containerParams, so the animation continues from wherever the drag left
            // the height. With upper bound 800, from 300 at speed 50 it publishes 350, 400 and so
            // on up to 800, then 850 exceeds the bound and the loop ends at 800 after ten 15 ms
            // pauses.
            int height = containerParams.height;
            Log.d("实验", "doInBackground, height =>" + height);
            while (true) {
                height += speed[0];
                if (height > canDragDownHeight) {
                    Log.d("实验", "doInBackground, height > can_dragdown_hight =>,height:" + height + "," + canDragDownHeight);
                    height = canDragDownHeight;
                    break;
                }
                if (height < cannotDragUpHeight) {
                    height = cannotDragUpHeight;
                    break;
                }
                publishProgress(height);
                sleepQuietly(15);
            }
            Log.d("实验", "doInBackground, speed[0] =>" + speed[0]);
            if (speed[0] > 0) {
                flingDown = true;  //下拉
            } else {
                flingDown = false;
            }
            // Clearing sliding here lets the next gesture choose a new direction.
            sliding = false;
            return height;
        }

        protected void updateHeight(Integer... heights) {
            // Runs on the UI thread through publishProgress, so each step lays the container out
            // again.
            containerParams.height = heights[0];
            container.setLayoutParams(containerParams);
        }

        protected void finishSlide(Integer height) {
            // SLIDING_DOWN reports true and SLIDING_UP reports false; with selectType 1 this also
            // needs the matching success flag and swaps the pagers, so collapse shows smViewPager
            // and expand shows bViewPager.
            if (slideState == SLIDING_DOWN) {
                if (selectType == 1) {
                    if (hideSuccess) {
                        bViewPager.setVisibility(GONE);
                        smViewPager.setVisibility(VISIBLE);
                        Log.d("实验", "onPostExecute,  hideSuccess =>" + hideSuccess);
                        if (listener != null) {
                            listener.onSlideFinished(true);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onSlideFinished(true);
                    }
                }
            } else if (slideState == SLIDING_UP) {
                if (selectType == 1) {
                    if (showSuccess) {
                        smViewPager.setVisibility(GONE);
                        bViewPager.setVisibility(VISIBLE);
                        if (listener != null) {
                            listener.onSlideFinished(false);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onSlideFinished(false);
                    }
                }
            }
            // The clamped height from animateHeight is applied last, so the container ends exactly
            // on a bound.
            containerParams.height = height;
            container.setLayoutParams(containerParams);
        }

    }


    // 定义上下滑动监听接口，对中部容器内的动作做出回应
    public interface SlideListener {
        /**
         * Listener的回调接口
         *
         * @param slideDirection 滑动状态
         */
        void onSlideFinished(boolean slideDirection);
    }

}
