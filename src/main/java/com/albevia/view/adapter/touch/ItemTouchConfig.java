/*
 * Contract through which an implementer reports a float swipe threshold.
 */
package com.albevia.view.adapter.touch;

public interface ItemTouchConfig {
    float getSwipeThreshold();
}
