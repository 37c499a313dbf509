package com.example.oa.frame.activity;

import android.app.Application;

/**
 * Holds the host app's Application for the OA frame; set once by FackApplication.init.
 */
public class HApplication {

    private static Application instance;

    public static void init(Application application) {
        instance = application;
    }

    public static Application getInstance() {
        return instance;
    }
}
