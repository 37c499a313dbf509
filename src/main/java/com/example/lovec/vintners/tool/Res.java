package com.example.lovec.vintners.tool;

import android.content.Context;

/**
 * The application context for the album screens' resources.
 */
public class Res {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
