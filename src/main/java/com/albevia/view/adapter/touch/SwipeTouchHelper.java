package com.albevia.view.adapter.touch;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipe-to-reveal helper. A horizontal drag on a row whose holder is an ItemTouchConfig moves the
 * row by at most its getSwipeThreshold() (the width of its action area) and, on release, leaves it
 * open when it was dragged past the callback's swipe threshold fraction, or closes it. At most one
 * row is open; closeSwipe() closes it. The row is moved through the callback's onChildDraw, called
 * while the list draws, as ItemTouchHelper does. The callback's own swipe (isItemViewSwipeEnabled)
 * is not used for this.
 */
public class SwipeTouchHelper extends ItemTouchHelper {

    private final SwipeCallback callback;
    private RecyclerView recyclerView;
    private int touchSlop;

    // the row being dragged or left open, and its horizontal offset
    private RecyclerView.ViewHolder swipedHolder;
    private float swipeX;
    private boolean dragging;
    // a row let go for another one, drawn closed once more
    private RecyclerView.ViewHolder closingHolder;

    // the row under the finger since ACTION_DOWN, before a drag starts
    private RecyclerView.ViewHolder touchedHolder;
    private float downX;
    private float downY;
    private float downSwipeX;

    public SwipeTouchHelper(SwipeCallback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void attachToRecyclerView(RecyclerView view) {
        if (recyclerView == view) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.removeOnItemTouchListener(touchListener);
        }
        super.attachToRecyclerView(view);
        recyclerView = view;
        swipedHolder = null;
        if (view != null) {
            touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            view.addOnItemTouchListener(touchListener);
        }
    }

    /**
     * Moves the open row back. It is released once it has been drawn closed.
     */
    public void closeSwipe() {
        if (swipedHolder != null) {
            swipeX = 0;
            dragging = false;
            if (recyclerView != null) {
                recyclerView.invalidate();
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (closingHolder != null) {
            callback.onChildDraw(c, parent, closingHolder, 0, 0, ACTION_STATE_SWIPE, false);
            closingHolder = null;
        }
        if (swipedHolder != null) {
            callback.onChildDraw(c, parent, swipedHolder, swipeX, 0, ACTION_STATE_SWIPE, dragging);
            if (swipeX == 0 && !dragging) {
                swipedHolder = null;
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        super.onChildViewDetachedFromWindow(view);
        // a row scrolled away is drawn closed once more before it is reused
        if (swipedHolder != null && swipedHolder.itemView == view) {
            closeSwipe();
        }
    }

    /** Offsets a row may take: [-width, 0] for a left swipe, [0, width] for a right swipe. */
    private float minOffset(RecyclerView.ViewHolder holder) {
        int flags = swipeFlags(holder);
        return (flags & (LEFT | START)) != 0 ? -((ItemTouchConfig) holder).getSwipeThreshold() : 0;
    }

    private float maxOffset(RecyclerView.ViewHolder holder) {
        int flags = swipeFlags(holder);
        return (flags & (RIGHT | END)) != 0 ? ((ItemTouchConfig) holder).getSwipeThreshold() : 0;
    }

    private int swipeFlags(RecyclerView.ViewHolder holder) {
        // makeMovementFlags keeps the swipe directions in the second byte
        return (callback.getMovementFlags(recyclerView, holder) >> 8) & 0xFF;
    }

    private RecyclerView.ViewHolder findSwipeable(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        if (holder instanceof ItemTouchConfig && swipeFlags(holder) != 0) {
            return holder;
        }
        return null;
    }

    private void moveTo(float x) {
        float offset = downSwipeX + x - downX;
        offset = Math.max(minOffset(swipedHolder), Math.min(maxOffset(swipedHolder), offset));
        swipeX = offset;
        recyclerView.invalidate();
    }

    private void release() {
        dragging = false;
        float width = ((ItemTouchConfig) swipedHolder).getSwipeThreshold();
        if (width > 0 && Math.abs(swipeX) >= width * callback.getSwipeThreshold(swipedHolder)) {
            swipeX = swipeX < 0 ? -width : width;
        } else {
            swipeX = 0;
        }
        recyclerView.invalidate();
    }

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    touchedHolder = findSwipeable(e);
                    // touching another row closes the open one
                    if (swipedHolder != null && touchedHolder != swipedHolder) {
                        closeSwipe();
                    }
                    downSwipeX = touchedHolder != null && touchedHolder == swipedHolder ? swipeX : 0;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (touchedHolder == null || dragging) {
                        return dragging;
                    }
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        if (swipedHolder != null && swipedHolder != touchedHolder) {
                            closingHolder = swipedHolder;
                        }
                        swipedHolder = touchedHolder;
                        dragging = true;
                        downX = e.getX();
                        if (rv.getParent() != null) {
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchedHolder = null;
                    return false;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (swipedHolder == null || !dragging) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    moveTo(e.getX());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchedHolder = null;
                    release();
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    /**
     * The callback the list gives: movement flags (the swipe directions), the swipe threshold
     * fraction and onChildDraw, which moves the row's views by the offset.
     */
    public abstract static class SwipeCallback extends ItemTouchHelper.Callback {
    }
}
