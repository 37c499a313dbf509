package com.example.base_library.update;

/**
 * The newest Android release: its version code and name, and where its apk is downloaded.
 */
public class CheckUpdate {
    private int versionCode;
    private String versionName;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }
}
