/*
 * Runs a callback once after a delay, on the thread that scheduled it, by posting a Runnable to a
 * new Handler.
 */
package com.albevia.util;

import android.os.Handler;

public class DelayUtils {

    public interface DelayCallback {

        void onDelayed();

    }

    /**
     * new Handler() binds to the calling thread's Looper, so the caller must have one; a null
     * callback makes the posted task do nothing.
     */
    public static void runAfterDelay(final long delayMillis, final DelayCallback callback) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDelayed();
                }
            }
        }, delayMillis);
    }
}
