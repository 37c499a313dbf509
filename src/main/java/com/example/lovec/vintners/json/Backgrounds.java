/*
 * Answer wrapper whose content is one BackgroundContent.
 */
package com.example.lovec.vintners.json;

public class Backgrounds {
    private BackgroundContent content;

    public BackgroundContent getContent() {
        return content;
    }
}
