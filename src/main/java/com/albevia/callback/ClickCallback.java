package com.albevia.callback;

import android.view.View;

/**
 * Share-button hook, named apart from View.OnClickListener.onClick so one class can implement
 * both.
 */
public interface ClickCallback {
    void onShareClick(View view);
}
