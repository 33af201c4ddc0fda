package com.albevia.util;

/**
 * The name MySeekbar uses for ToastLog's log.
 */
public class LogUtils extends ToastLog {
}
