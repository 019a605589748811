package com.almerio.common.data;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes values in the app's default SharedPreferences.
 */
public class PreferenceUtils {

    /**
     * Returns the stored string, or "" when the key has no value.
     */
    public static String getString(Context context, String key) {
        // A stored empty string and a missing key both read as "".
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background, but readers see the new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
