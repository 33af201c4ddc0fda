/*
 * Exposes the device brand string reported by the Android build constants.
 */
package com.albevia.util;

import android.os.Build;

public class DeviceInfo {
    public static String getBrand() {
        return Build.BRAND;
    }
}
