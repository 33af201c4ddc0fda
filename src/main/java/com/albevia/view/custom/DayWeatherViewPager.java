/*
 * A ViewPager whose onTouchEvent replaces the default paging without calling super. A drag does
 * not scroll the content: it only records velocity and asks the parent not to intercept mostly
 * horizontal moves. On release, flingToPage starts a one-second Scroller glide that ends on a page
 * boundary. computeScroll applies the glide frame by frame and, when it finishes, computes
 * currentPage and tells the PageChangeListener. setCurrentItem cancels any glide, then either
 * delegates to ViewPager or scrolls back to the current page.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewParent;
import android.widget.Scroller;

import com.albevia.util.ToastUtils;

/**
 * 日预报天气横向滚动布局
 */
public class DayWeatherViewPager extends ViewPager {

    /**
     * Updated only when a Scroller glide finishes, not by super.setCurrentItem.
     */
    private int currentPage;

    private float lastY;
    private float lastX;
    private Scroller scroller;
    private VelocityTracker velocityTracker;

    public DayWeatherViewPager(Context context) {
        super(context);
        initScroller();
    }

    public DayWeatherViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        scroller = new Scroller(getContext());
    }

    private void flingToPage() {
        // Velocity is measured in pixels per second and cut to a fifth. dx is negated because a
        // leftward fling (negative velocity) scrolls forward. The target is clamped to [0, maxX]
        // and then rounded to a page. Example: width 1000, startX 1200, velocity −2000 gives dx
        // 400, target 1600, which snaps to 2000, so dx becomes 800.
        velocityTracker.computeCurrentVelocity(1000);// 速度的单位：每秒多少像素
        int initVelocity = (int) velocityTracker.getXVelocity();
        initVelocity = initVelocity / 5;// 减慢移动的速度

        int startX = getScrollX();// 开始的滑动位置

        // 最小的滑动位置，大于0，避免滑出了左边的范围
        int minX = 0;
        int dx = -initVelocity;
        if (startX + dx <= minX) {
            dx = minX - startX;
        }
        // 最大的滑动位置，小于（视图的页数 - 1）* 每个视图的宽度，避免滑出了右边的范围
        int maxX = getClientWidth() * (getChildCount() - 1);

        if (startX + dx >= maxX) {
            dx = maxX - startX;
        }
        // Fixed 1000 ms glide. The end point is snapped to the nearest page boundary.
        int clientWidth = getClientWidth();
        // Skipping the snap when the client width is 0 avoids dividing by zero before layout.
        if (clientWidth > 0) {
            dx = Math.round((float) (startX + dx) / clientWidth) * clientWidth - startX;
        }
        scroller.startScroll(startX, 0, dx, 0, 1000);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // postInvalidate keeps frames coming until the Scroller reports it has finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (scroller.isFinished()) {
                // 计算页码下标，四舍五入到最近的页
                currentPage = (int) ((float) getScrollX() / getMeasuredWidth() * 10.0F + 5.0F) / 10;
                // 监听页码改变
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(currentPage);
                }
            }
            postInvalidate();
        }
    }

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                ToastUtils.logDebug("message", "滑动前的x,y==>" + lastX + "," + lastY + "，，" +
                        "滑动过程中的x,y==>" + x + "," + y + "，滑动的diffx,diffy：" + (x - lastX) + "," + (y - lastY));
                ViewParent parent = getParent();
                // lastX and lastY are set only on DOWN, so the comparison is against the start of
                // the gesture.
                if (parent != null && Math.abs(x - lastX) > Math.abs(y - lastY)) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 松手后需要缓慢的的滑动到最近的页
                flingToPage();
                // Clearing lets the next gesture's velocity start fresh.
                velocityTracker.clear();
                break;
        }
        // Every event is consumed; ACTION_CANCEL starts no glide.
        return true;
    }

    @Override
    public void setCurrentItem(int item) {
        // 如果正在滑动，则停止滑动
        scroller.abortAnimation();
        if (currentPage != item) {
            super.setCurrentItem(item);
        } else if (item >= 0 && item <= getChildCount() - 1) {
            int startX = getScrollX();
            int dx = getClientWidth() * item - startX;
            scroller.startScroll(startX, 0, dx, 0);
            invalidate();
        }
    }

    private PageChangeListener pageChangeListener;

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public interface PageChangeListener {
        void onPageSelected(int index);
    }
}
