package com.example.cloudlibrary.json.salesTarget;

/**
 * The shares of a target handed to departments (api/sale-decompose?year=).
 */
public class SalesTargetDecompose {
    private SalesTargetDecomposeContent content;

    public SalesTargetDecomposeContent getContent() {
        return content;
    }
}
