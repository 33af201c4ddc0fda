package com.albevia.util;

/**
 * The name MySeekbar uses for ToastLog's debug log.
 */
public class LogUtils {
    public static void log(String tag, String message) {
        ToastLog.logDebug(tag, message);
    }
}
