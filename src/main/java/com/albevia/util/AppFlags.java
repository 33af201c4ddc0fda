/*
 * Holds one process-wide ready flag, read and written through static accessors.
 */
package com.albevia.util;

public class AppFlags {
    private static boolean ready = false;

    public static boolean getReady() {
        return ready;
    }

    public static void setReady(boolean ready) {
        AppFlags.ready = ready;
    }
}
