package com.almerio.warehouse.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reports this app's version, which the update check sends to the server.
 */
public class DeviceInfo {

    /**
     * Returns the installed versionName, or "" when the package can't be found.
     */
    public static String get(Context context) {
        // Passing 0 asks for no extra package data, since only versionName is read. A missing
        // package gives "" rather than an exception.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
