package com.valvavik.rucai.utils;

import android.content.Context;

import com.valvavik.rucai.base.BaseApplication;

/**
 * Reads the app's one preferences file.
 */
public class SharedPreferencesUtils {
    public static final String FILE_NAME = "share_data";

    /**
     * The string stored under key, or "读不到key" when none is stored.
     */
    public static String get(String key) {
        // Needs BaseApplication to have started. A missing key gives the sentinel text, never
        // null, so callers must compare against that text.
        return BaseApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getString(key, "读不到key");
    }
}
