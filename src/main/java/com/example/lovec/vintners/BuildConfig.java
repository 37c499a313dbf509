/* Stand-in for the build-generated BuildConfig of the app (release build). */
package com.example.lovec.vintners;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
