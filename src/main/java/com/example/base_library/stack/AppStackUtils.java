/*
 * Keeps the process-wide list of live activities in one shared instance: screens add and remove
 * themselves, and killActivity drops one from the list and finishes it.
 */
package com.example.base_library.stack;

import android.app.Activity;

import java.util.Stack;

/**
 * The open screens, in the order they were created.
 */
public class AppStackUtils {
    private static final AppStackUtils instance = new AppStackUtils();
    private final Stack<Activity> activities = new Stack<>();

    public static AppStackUtils getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void killActivity(Activity activity) {
        // Removed before finish so the list never holds a screen that has already been told to
        // close.
        removeActivity(activity);
        activity.finish();
    }
}
