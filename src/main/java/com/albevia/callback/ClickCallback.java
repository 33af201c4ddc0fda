package com.albevia.callback;

import android.view.View;

/**
 * Click hook named onClick2 so it cannot clash with View.OnClickListener.onClick on the same
 * class.
 */
public interface ClickCallback {
    void onClick2(View view);
}
