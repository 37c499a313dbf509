package com.example.jswcrm.method;

/**
 * The path of the last face photo taken (LdentifyPhotos_Activity).
 */
public class LdentifyPhotos {
    private static final LdentifyPhotos instance = new LdentifyPhotos();
    private String path;

    public static LdentifyPhotos getInstance() {
        return instance;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
