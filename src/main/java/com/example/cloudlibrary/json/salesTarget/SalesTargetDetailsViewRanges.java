package com.example.cloudlibrary.json.salesTarget;

import java.io.Serializable;

/**
 * A department or colleague who may see a target.
 */
public class SalesTargetDetailsViewRanges implements Serializable {
    private String type;
    private String targetId;
    private String name;
}
