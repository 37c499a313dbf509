/*
 * Top level of the OA home response, wrapping one OAHomeContent.
 */
package com.example.cloudlibrary.json.oa;

import java.io.Serializable;

public class OAHome implements Serializable {
    private OAHomeContent content;

    public OAHomeContent getContent() {
        return content;
    }
}
