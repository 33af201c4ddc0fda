package com.albevia.util;

/**
 * The name most callers use for ToastLog.
 */
public class ToastUtils extends ToastLog {
}
