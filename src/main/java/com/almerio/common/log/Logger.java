/*
 * Formats messages with String.format and writes them under one fixed tag; log and info both write
 * at info level, and debug writes at debug level.
 */
package com.almerio.common.log;

import android.util.Log;

/**
 * printf-style logging to android.util.Log.
 */
public class Logger {
    private static final String TAG = "warehouse";

    public static void log(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
