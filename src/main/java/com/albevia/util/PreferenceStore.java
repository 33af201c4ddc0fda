/*
 * Wraps one private SharedPreferences file per name and caches the wrappers in a static map, so
 * repeated getInstance calls with the same name share one object. Typed put methods write through
 * an editor with apply, which returns before the disk write finishes. Typed get methods read with
 * a fixed or caller-supplied default.
 */
package com.albevia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.albevia.AlbeViaApplication;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {

    /**
     * A null or blank name falls back to "spUtils", so getInstance(null) and getInstance("  ")
     * return the same store.
     */
    public static PreferenceStore getInstance(String name) {
        if (isBlank(name)) {
            name = "spUtils";
        }
        PreferenceStore store = instances.get(name);
        if (store == null) {
            store = new PreferenceStore(name);
            instances.put(name, store);
        }
        return store;
    }

    private static Map<String, PreferenceStore> instances = new HashMap<>();

    private PreferenceStore(String fileName) {
        // Needs the application context to be available when the first instance for a name is
        // built.
        prefs = AlbeViaApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs;

    public void putString(@NonNull final String key, @NonNull final String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(@NonNull final String key) {
        // Missing keys read as an empty string; getInt and getBoolean likewise default to 0 and
        // false.
        return getString(key, "");
    }

    public String getString(@NonNull final String key, @NonNull final String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putInt(@NonNull final String key, final int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(@NonNull final String key) {
        return getInt(key, 0);
    }

    public int getInt(@NonNull final String key, final int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putBoolean(@NonNull final String key, final boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(@NonNull final String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Removes every key in this named file; other named stores keep their data.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }

    // null 或全为空白字符时为 true
    private static boolean isBlank(String value) {
        if (value != null) {
            int length = value.length();
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(value.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
