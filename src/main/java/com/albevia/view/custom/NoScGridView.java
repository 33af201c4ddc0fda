/*
 * A GridView that drops move events before they are dispatched, so it can be tapped but never
 * scrolled.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不滑动的GridView
 */

public class NoScGridView extends GridView
{

	public NoScGridView(Context context)
	{
		super(context);
	}

	public NoScGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public NoScGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Reporting move events as handled without calling super keeps them from the grid and its
		// item views, which stops drag scrolling.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;    //禁止Gridview进行滑动
		}
		return super.dispatchTouchEvent(ev);
	}

}
