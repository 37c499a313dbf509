/*
 * Gson wrapper around a single view count result.
 */
package com.velrivex.json.count;

public class Count {
    private ViewCount content;

    public ViewCount getContent() {
        return content;
    }
}
