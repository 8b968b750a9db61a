package com.pelsalia.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder for values too large or too rich for an Intent extra: the URL BlankWebview
 * opens and the SettingsBean the tabs are built from.
 */
public class DataHolder {
    public static final String URL = "URL";
    public static final String SETTINGS = "SETTINGS";

    private static final DataHolder instance = new DataHolder();

    private final Map<String, Object> largeData = new HashMap<>();

    public static DataHolder get() {
        return instance;
    }

    public void setLargeData(String key, Object value) {
        largeData.put(key, value);
    }

    /**
     * null when nothing was set under key.
     */
    public Object getLargeData(String key) {
        return largeData.get(key);
    }
}
