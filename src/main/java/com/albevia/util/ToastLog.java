/*
 * Acts as the central switch for debug logging and toasts. Logging and the one-argument toast run
 * only when debugEnabled is set, and a single Toast object is reused for every message.
 */
package com.albevia.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.albevia.AlbeViaApplication;

/**
 * Toast与日志打印的集中管理类
 */

public class ToastLog {

    private static boolean debugEnabled = false;
    /**
     * Read once when the class initializes, so it holds whatever getAppContext returned at that
     * moment.
     */
    private static Context appContext = AlbeViaApplication.getAppContext();

    public static void setDebugEnabled(boolean enabled){
        debugEnabled = enabled;
    }

    public static void logDebug(String tag, String message) {
        if (debugEnabled) Log.d(tag, message + "\n");
    }

    public static void log(String tag, String message) {
        logDebug(tag, message);
    }

    public static void logError(String tag, String message) {
        if (debugEnabled) Log.e(tag, message);
    }

    private static Toast toast;
    public static void showToast(String message) {
        if (debugEnabled) showToast(message, true);
    }

    /**
     * Ignores debugEnabled; only doToast decides whether anything is shown.
     */
    public static void showToast(String message, boolean doToast) {
        if (!doToast) return;
        if (toast == null) {
            toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
