/*
 * Reads and writes single values in the private preferences file "fakeloc" through the application
 * context.
 */
package com.jalbebex.fakeloc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalbebex.fakeloc.FApplication;

public class SharedPreferencesUtil {

    private static SharedPreferences prefs() {
        return FApplication.getContext().getSharedPreferences("fakeloc", Context.MODE_PRIVATE);
    }

    public static void commenSave(String key, String value) {
        // apply() updates the in-memory values at once and writes them to disk in the background.
        prefs().edit().putString(key, value).apply();
    }

    public static void commenSave(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void commenSave(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void commenLongSave(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getValueFromKey(String key) {
        // An absent key reads as "", 0, false or 0L in these getters, so a caller cannot tell it
        // from a stored default; AutoMockTimeUtil treats a stored 0 as unset.
        return prefs().getString(key, "");
    }

    public static int getIntValueFromKey(String key) {
        return prefs().getInt(key, 0);
    }

    public static boolean getBoolValueFromKey(String key) {
        return prefs().getBoolean(key, false);
    }

    public static long getLongValueFromKey(String key) {
        return prefs().getLong(key, 0L);
    }
}
