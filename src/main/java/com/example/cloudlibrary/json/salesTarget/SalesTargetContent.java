/*
 * Middle layer of the yearly target response, holding a list of SalesTargetDetails.
 */
package com.example.cloudlibrary.json.salesTarget;

import java.util.ArrayList;

public class SalesTargetContent {
    private ArrayList<SalesTargetDetails> content;

    public ArrayList<SalesTargetDetails> getContent() {
        return content;
    }
}
