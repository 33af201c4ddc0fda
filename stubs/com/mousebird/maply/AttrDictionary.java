// Stand-in for WhirlyGlobe-Maply's AttrDictionary: the attributes of a vector feature, by name.
package com.mousebird.maply;

import java.util.HashMap;
import java.util.Map;

public class AttrDictionary {
    private final Map<String, Object> values = new HashMap<>();

    public AttrDictionary() {
    }

    /** The named attribute as text, or null when it is not set. */
    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }
}
