/*
 * Holds one process-wide list of activities behind an eagerly created singleton; addActivity
 * appends in call order and keeps duplicates.
 */
package com.almerio.common.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of the app's activities.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
