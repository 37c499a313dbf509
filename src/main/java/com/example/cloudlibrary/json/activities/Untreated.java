/*
 * Wraps one parsed response whose single field holds an UntreatedContent, which stays null when
 * never assigned.
 */
package com.example.cloudlibrary.json.activities;

public class Untreated {
    private UntreatedContent content;

    public UntreatedContent getContent() {
        return content;
    }
}
