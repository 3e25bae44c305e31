/*
 * Static read and write helpers over one private preferences file, which is looked up through the
 * application instance on each call.
 */
package com.taltenia.app.widgets;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltenia.app.AutoDataApplication;

/**
 * The app's stored settings and labels.
 */
public class SharedPreferencesHelper {
    private static final String PREFERENCES_NAME = "autodata";

    /**
     * Looked up on each call; the platform caches preferences by name, so repeated lookups do not
     * reread the file.
     */
    private static SharedPreferences preferences() {
        return AutoDataApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when unset.
     */
    public static String getStringPreference(String key) {
        return preferences().getString(key, null);
    }

    /**
     * 0 when unset.
     */
    public static Integer getIntegerPreference(String key) {
        // Returns a boxed Integer that is never null, because a missing key gives 0.
        return preferences().getInt(key, 0);
    }

    public static boolean getBooleanPreference(String key) {
        return preferences().getBoolean(key, false);
    }

    /**
     * apply writes to disk in the background, but readers in this process see the new value at
     * once.
     */
    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
