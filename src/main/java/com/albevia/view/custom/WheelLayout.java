/*
 * Places one TextView per string along a circular arc and turns the arc by touch. The angle field
 * holds the position of the first item; onLayout puts each later item angleStep degrees further
 * on, computes its point on a circle of radius 150dp around the horizontal centre, and rotates it
 * to follow the arc. Touch handlers only set velocity and the dragging, touching and snapping
 * flags and call requestLayout, so movement, clamping, snapping and the central-item callback all
 * happen inside onLayout. setTexts must supply the items before layout runs, because onLayout
 * walks itemCount children.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.albevia.R;

/**
 * des: 沿圆弧排列文字的滚轮布局
 */

public class WheelLayout extends ViewGroup {
    private final String tag = WheelLayout.class.getSimpleName();

    /**
     * 初始所在的中心item位置
     */
    private int centralIndex = 2;
    /**
     * item数量
     */
    private int itemCount;
    /**
     * 文字列表
     */
    private String[] texts;

    /**
     * item之间的角度 20度
     */
    private final float angleStep = 20;
    /**
     * 半径
     */
    private final int radius = (int) dpToPx(getResources(), 150);
    /**
     * 初始角度
     */
    private final float initialAngle = 50;

    /**
     * Base angle of item 0 in degrees; starting at 50 with steps of 20 puts item 2 at 90, which
     * matches centralIndex starting at 2.
     */
    private float angle = initialAngle;
    /**
     * Pixels of finger travel per degree of rotation in onTouchEvent: 40 px of drag turns the
     * wheel by 5 degrees.
     */
    private final int sensitivity = 8;
    /**
     * 中心位置的角度
     */
    private final int minAngle = 90;

    /**
     * Added to each item's angle when rotating it, so an item at 90 degrees gets rotation 360 and
     * stands upright.
     */
    private final int rotationOffset = 270;

    /**
     * Lifts every item this many pixels above its point on the circle.
     */
    private final int topOffset = (int) dpToPx(getResources(), 38);
    private final int bottomOffset = (int) dpToPx(getResources(), 12);
    //负责处理滑动
    private float velocity;
    /**
     * Set on finger up; onLayout snaps item 0 while it is true and clears it once an item lands
     * exactly at 90 degrees.
     */
    private boolean snapping;
    private boolean dragging;
    //开始滑动位置
    private float downX;
    private float downY;

    private boolean touching;

    private ItemClickCallback itemClickCallback;

    private CentralItemCallback centralItemCallback;
    /**
     * Minimum movement in pixels before onInterceptTouchEvent takes the gesture away from a child.
     */
    private int touchSlop;
    public WheelLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    public WheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    /**
     * 重新测量子视图
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //测量子视图
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //宽高不是固定值时使用默认大小
        if (widthMode != MeasureSpec.EXACTLY || heightMode !=  MeasureSpec.EXACTLY) {
            // Unless both dimensions are EXACTLY, the size falls back to the suggested minimum, or
            // to 300 by 150 pixels when that minimum is 0; an AT_MOST limit is not applied.
            int widthSize = getSuggestedMinimumWidth();
            maxWidth = widthSize == 0 ? 300 : widthSize;
            int heightSize = getSuggestedMinimumHeight();
            maxHeight = heightSize == 0 ? 150 : heightSize;
        }
        setMeasuredDimension(maxWidth, maxHeight);
        int count = getChildCount();
        // Re-measures each visible child at exactly the size measureChildren gave it.
        for (int i =0;i<count;i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                //强制重新测量子view的实际大小
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // angle serves as a running value across the loop and is restored at the end, so a clamp
        // applied mid-loop moves the base used by the next layout.
        for (int i = 0; i < itemCount; i++) {
            View child = getChildAt(i);
            //得到子view原本大小
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Java's % keeps the sign, so the running value stays between -360 and 360.
            angle %= 360.0f;
            // Velocity is added once per layout while dragging, before item 0 is placed; a
            // positive step cannot carry item 0 past 90 degrees.
            if (dragging && i == 0) {
                //按滑动量旋转
                angle += velocity;
                //第一个不越过中心位置
                if (velocity > 0 && angle > minAngle) {
                    angle = minAngle;
                }
            }
            //松手后吸附到最近的位置
            if (snapping && i == 0) {
                // Only item 0's angle is snapped; every other item follows it in whole 20-degree
                // steps.
                angle = snapAngle(angle);
            }
            //停在中心位置时回调
            if (snapping && !dragging && !touching && angle == minAngle) {
                // Reached only while snapping after release; snapped angles and steps are whole
                // numbers, so the exact comparison with 90 can match. Example: a base snapped to
                // 50 puts item 2 at 90, so centralIndex becomes 2 and the callback receives 2;
                // clearing snapping stops later items in this pass from reporting.
                snapping = false;
                centralIndex = i;
                if (centralItemCallback != null) {
                    centralItemCallback.onCentralItemChanged(i);
                }
            }
            //根据三角函数代入半径和角度得到对应的x,y
            int xPos = (int) (getMeasuredWidth() / 2 + Math.round(radius * Math.cos(Math.toRadians(angle))));
            int yPos = (int) (Math.round(radius * Math.sin(Math.toRadians(angle))));
            float left = xPos - (childWidth / 2);
            float top = yPos - childHeight / 2 - topOffset;
            //子视图随角度旋转
            child.setRotation(angle + rotationOffset);
            child.layout((int) left, (int) top, (int) (left + childWidth), (int) (top + childHeight));
            //第0个角度 开头
            if (i == 0) {
                firstItemAngle = angle;
            }
            //第末尾角度
            if (i == itemCount - 1) {
                lastItemAngle = angle;
            }
            angle += angleStep;
            //倒数第二个之后的角度不小于中心角度，最后一个不越过中心位置
            if (i == itemCount - 2 && velocity < 0 && angle < minAngle) {
                angle = minAngle;
            }
        }
        // Undoes the per-item increments, leaving angle as item 0's angle for the next pass.
        angle -= angleStep * itemCount;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    private float firstItemAngle;
    private float lastItemAngle;
    /**
     * 分发触摸事件，以便获得触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 不让父控件拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);
        // Runs for every event, including DOWN, so the request is renewed for each gesture.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 子视图上的滑动超过阈值时拦截，交给onTouchEvent处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taps are left to the TextView click listeners; only a move beyond touchSlop on either
        // axis, measured from the DOWN recorded here in screen coordinates, is taken over. After
        // that, onTouchEvent gets the moves without its own DOWN and continues from these
        // downX/downY values.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                snapping = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    /**
     * 处理事件，按下时消费（true）掉当前事件，以便获得后续触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getRawX();
        float eventY = event.getRawY();
        //根据事件类型参数判别要做的是什么事
        switch (event.getAction()) {
            //在屏幕上的点击动作已被检测到。
            case MotionEvent.ACTION_DOWN:
                touching = true;
                snapping = false;
                dragging = false;
                //点一下 记录要滑动的位置
                downX = eventX;
                downY = eventY;
                // Returning true keeps the rest of the gesture coming to this view when no child
                // takes it.
                return true;
            //移动的动作
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                dragging = true;
                float slideX = moveX - downX;
                float slideY = moveY - downY;
                //滑动距离
                float distanceSlide=0;
                    //取滑动的绝对值进行对比
                if (Math.abs(slideX) > Math.abs(slideY)) {
                    // The dominant axis decides the step: dragging right or up gives a negative
                    // step, left or down a positive one. Example: 40 px right and 10 px down gives
                    // -5 degrees.
                    distanceSlide = Math.abs(slideX / sensitivity);

                    if (slideX > 0)
                        distanceSlide = -distanceSlide;
                } else {
                    distanceSlide = Math.abs(slideY / sensitivity);
                    if (slideY < 0)
                        distanceSlide = -distanceSlide;
                }
                //计算出滑动的角度
                velocity = distanceSlide;
                //第一个已到中心位置时不再向该方向滑动
                if (firstItemAngle >= minAngle&& distanceSlide > 0) {
                    // Uses the angles from the last layout: a positive step is dropped once item 0
                    // is at or past 90, a negative one once the last item is at or before 90, and
                    // downX/downY keep their old values.
                    velocity = 0;
                    break;
                }
                //末尾的到90的位置 再向下就不可以滑动
                if (lastItemAngle <= minAngle && distanceSlide< 0) {
                    velocity = 0;
                    break;
                }
                // Layout applies the new velocity; moving the reference point afterwards makes
                // each step relative to the previous move event, not the first touch.
                requestLayout();
                //记住上次的位置
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_UP:
                // Release hands the position to onLayout, which snaps it and reports the central
                // item.
                snapping = true;
                dragging = false;
                touching = false;
                requestLayout();
                break;
        }
        return super.onTouchEvent(event);
    }
    /**
     * 设置要展示的数据
     */
    public void setTexts(String[] strings) {
        this.texts = strings;
        // A null array throws on length; an empty one shows a toast and then throws. Each call
        // adds one new TextView per string.
        if (texts.length == 0) {
            Toast.makeText(getContext(), "没有传入数值", Toast.LENGTH_SHORT).show();
            throw new IllegalArgumentException("无传入");
        }
        itemCount = this.texts.length;
        //添加item
        addItemViews();
    }

    private void addItemViews() {
        for (int i = 0; i < itemCount; i++) {
            TextView textView = new TextView(getContext());
            textView.setText(texts[i]);
            textView.setTextSize(15);
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            // A click sets angle directly, and reset clears snapping, so the central-item callback
            // does not fire. With five items, position 4 gives 50 + 20 * (5 - 4 - 1 - 2) = 10,
            // placing item 4 at 10 + 4 * 20 = 90.
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 以初始中心位置2计算点击项转到中心所需的角度
                    setAngle(initialAngle + angleStep * (itemCount - position - 1 - 2));
                    if (itemClickCallback != null) {
                        itemClickCallback.onItemClick(view, position);
                    }
                }
            });
            textView.setTag(i);
            addView(textView);
        }

    }

    /**
     * 靠边拉回去
     */
    private float snapAngle(float angle) {
        // Clamps to 10..90, otherwise rounds to the nearer of the marks 10, 30, 50, 70, 90 using
        // each interval's midpoint: 37 gives 30, 44 gives 50. A value exactly on an inner mark,
        // such as 30, falls in no open interval and returns initialAngle.
        float finalAngle = 0;
        if (angle <= 10) {
            finalAngle = 10;
        } else if (angle >= 90) {
            finalAngle = 90;
        } else {
            for (int i = 0; i < 4; i++) {
                float startAngle = 10 + i * 20;
                float endAngle = 10 + (1 + i) * 20;
                if (angle > startAngle && angle < endAngle) {
                    if (angle < startAngle + 10) {
                        finalAngle = startAngle;
                    } else {
                        finalAngle = endAngle;
                    }
                    return finalAngle;
                }
            }
            return initialAngle;
        }
        return finalAngle;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Clears touch and snap state and the recorded edge angles before the relayout.
     */
    public void setAngle(float angle) {
        this.angle = angle;
        reset();
        requestLayout();
    }

    /**
     * 重置按下、滚动等状态
     */
    private void reset() {
        snapping = false;
        dragging = false;
        touching = false;
        firstItemAngle = 0;
        lastItemAngle = 0;
        downX = 0;
        downY = 0;
    }

    /**
     * The 0.5 rounds to nearest once the caller casts to int: density 2.75 turns 150 dp into
     * 413.0, that is 413 px.
     */
    public static float dpToPx(Resources res, float dp) {
        return dp * res.getDisplayMetrics().density + 0.5f;
    }

    public void setOnCentralItemCallback(CentralItemCallback centralItemCallback) {
        this.centralItemCallback = centralItemCallback;
    }

    public void setOnItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    // 中心的item的回调
    public interface CentralItemCallback {
        /**
         * Receives the index of the item that snapped to 90 degrees.
         */
        void onCentralItemChanged(int index);
    }

    // item的点击回调
    public interface ItemClickCallback {
        void onItemClick(View view, int position);
    }

}
