package com.albevia.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import java.util.Random;

/**
 * countdown allows five retries. Subclasses call retry after an attempt fails, and cancelRetries
 * or onDestroy stop further attempts.
 */
public abstract class BLEInitActivity extends BaseActivity {

    private int countdown = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scheduleRetry();

    }

    /**
     * Posts the attempt 50 ms later on the thread that creates the Handler, which is the main
     * thread when called from onCreate.
     */
    public void scheduleRetry() {
        Random random = new Random();
        int delay = 50;

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, so cancelling after scheduling still suppresses
                // onRetry.
                if (countdown > 0)
                    onRetry();
            }
        }, delay);
    }

    /**
     * Each call uses up one retry. Once countdown is zero, the call that used up the last retry
     * runs onRetriesExhausted instead of scheduling another attempt.
     */
    public void retry() {
        if (countdown > 0) {
            countdown--;
        }
        if (countdown > 0) {
            scheduleRetry();
        } else {
            onRetriesExhausted();
        }
    }

    public void cancelRetries() {
        countdown = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Zeroes countdown so a post still pending cannot call onRetry on a destroyed activity.
        cancelRetries();
    }

    protected abstract void onRetry();          // called while retries remain

    protected abstract void onRetriesExhausted();   // called once no retries remain
}
