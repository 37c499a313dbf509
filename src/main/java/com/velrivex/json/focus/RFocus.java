/*
 * Outer Gson wrapper whose content is a Focus list.
 */
package com.velrivex.json.focus;

public class RFocus {
    private Focus content;

    public Focus getContent() {
        return content;
    }
}
