/*
 * LinearLayout base for item views holding one ClickCallback, null until setSharedV2Listener
 * supplies it, for subclasses to invoke.
 */
package com.albevia.base;

import android.content.Context;
import android.widget.LinearLayout;

import com.albevia.callback.ClickCallback;

public class BaseItemView extends LinearLayout {
    protected ClickCallback sharedListener = null;

    public BaseItemView(Context context) {
        super(context);
    }
    public void setSharedV2Listener(ClickCallback listener){
        sharedListener = listener;
    }
}
