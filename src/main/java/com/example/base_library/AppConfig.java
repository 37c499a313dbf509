package com.example.base_library;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens screens of other modules by class name, so modules need not import each other.
 * A name that denotes a Service is started as a service.
 */
public class AppConfig {

    /** From a screen, the named screen answers it under request code 1 (the place picker's callers wait for that). */
    public static void getStartActivityIntent(Context context, String className) {
        if (context instanceof android.app.Activity && !isService(className)) {
            startActivityForResult((android.app.Activity) context, className, 1);
        } else {
            getStartActivityIntent(context, className, new Intent());
        }
    }

    public static void getStartActivityIntent(Context context, String className, Intent intent) {
        intent.setClassName(context, className);
        if (isService(className)) {
            context.startService(intent);
        } else {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void startActivityForResult(android.app.Activity activity, String className, int requestCode) {
        activity.startActivityForResult(new Intent().setClassName(activity, className), requestCode);
    }

    public static void startActivityForResult(Fragment fragment, String className, Intent intent, int requestCode) {
        intent.setClassName(fragment.getActivity(), className);
        fragment.startActivityForResult(intent, requestCode);
    }

    private static boolean isService(String className) {
        try {
            return Service.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
