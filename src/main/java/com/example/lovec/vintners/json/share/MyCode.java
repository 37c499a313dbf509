/*
 * Holds a share key string, read through one getter.
 */
package com.example.lovec.vintners.json.share;

public class MyCode {
    private String shareKey;

    public String getShareKey() {
        return shareKey;
    }
}
