// Stand-in for Play services' DataMap: string values by key; an absent key reads null.
package com.google.android.gms.wearable;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataMap {

    private final Map<String, String> strings = new LinkedHashMap<>();

    public DataMap() {
    }

    /** A copy of other, so later changes to either map do not show in the other. */
    DataMap(DataMap other) {
        strings.putAll(other.strings);
    }

    public void putString(String key, String value) {
        strings.put(key, value);
    }

    public String getString(String key) {
        return strings.get(key);
    }
}
