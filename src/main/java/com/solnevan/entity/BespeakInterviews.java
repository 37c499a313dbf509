/*
 * Wrapper that exposes a list of BespeakInterviewsContent entries, which is null unless filled.
 */
package com.solnevan.entity;

import java.util.ArrayList;

public class BespeakInterviews {
    private ArrayList<BespeakInterviewsContent> content;

    public ArrayList<BespeakInterviewsContent> getContent() {
        return content;
    }
}
