/*
 * Wraps the list of flow instances held in content; the list is null when never assigned.
 */
package com.example.data_library.flowInstance;

import java.util.ArrayList;

public class FlowInstance {

    private ArrayList<FlowInstanceContent> content;

    public ArrayList<FlowInstanceContent> getContent() {
        return content;
    }
}
