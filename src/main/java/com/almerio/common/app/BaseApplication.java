package com.almerio.common.app;

import android.app.Application;
import android.content.Context;

/**
 * Base application class. It keeps the application context for code that has no Activity at hand.
 */
public class BaseApplication extends Application {
    private static Context context;

    /**
     * Null until onCreate has run. It holds the application context, so no Activity is kept alive
     * by it.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
