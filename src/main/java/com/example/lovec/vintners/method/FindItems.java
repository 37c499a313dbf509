/*
 * Wraps a reply whose content is one FindItem.
 */
package com.example.lovec.vintners.method;

public class FindItems {
    private FindItem content;

    public FindItem getContent() {
        return content;
    }
}
