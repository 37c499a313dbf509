/*
 * Middle layer of the decomposition response, holding a list of SalesTargetDecomposeList shares.
 */
package com.example.cloudlibrary.json.salesTarget;

import java.util.ArrayList;

public class SalesTargetDecomposeContent {
    private ArrayList<SalesTargetDecomposeList> content;

    public ArrayList<SalesTargetDecomposeList> getContent() {
        return content;
    }
}
