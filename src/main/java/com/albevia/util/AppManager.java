package com.albevia.util;

/**
 * The name some callers use for UserProfile; both names reach the same instance.
 */
public final class AppManager {
    public static UserProfile getInstance() {
        return UserProfile.getInstance();
    }
}
