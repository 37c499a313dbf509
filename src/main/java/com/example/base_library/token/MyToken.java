/*
 * Holds the current token map in one shared instance; getToken reads its "access_token" entry and
 * gives null while no map is set.
 */
package com.example.base_library.token;

import java.util.Map;

/**
 * The signed-in user's tokens ("access_token", "refresh_token"); null when signed out.
 */
public class MyToken {
    private static final MyToken instance = new MyToken();
    private Map<String, String> mapToken;

    public static MyToken getInstance() {
        return instance;
    }

    public Map<String, String> getMapToken() {
        return mapToken;
    }

    public void setMapToken(Map<String, String> mapToken) {
        this.mapToken = mapToken;
    }

    public String getToken() {
        // Also null when the map has no "access_token" entry.
        return mapToken == null ? null : mapToken.get("access_token");
    }
}
