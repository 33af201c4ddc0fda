/*
 * Listener interfaces for a pager: shown and hidden state changes, and index selection or change.
 */
package com.albevia.callback;

public interface PagerCallbacks {
    public interface StateListener {
        void onShown();
        void onHidden();
    }
    public interface IndexListener {
        void onIndexSelected(int index);
        void onIndexChanged(int index);
    }
}
