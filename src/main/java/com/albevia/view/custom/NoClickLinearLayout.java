/*
 * A LinearLayout that swallows touches reaching its own handler instead of letting them fall
 * through to views behind it.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 不可点击的LinearLayout
 */

public class NoClickLinearLayout extends LinearLayout {
    public NoClickLinearLayout(Context context) {
        super(context);
    }

    public NoClickLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoClickLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super consumes the whole gesture from ACTION_DOWN on, so
        // no click or long-click listener on this layout fires.
        return true;
    }
}
