/*
 * Holds a distributor's name and two ids, the source uuid and a customer uuid; being Serializable,
 * it can be put into an Intent or a Bundle.
 */
package com.example.jswcrm.json.distributor;

import java.io.Serializable;

/**
 * A distributor a terminal customer buys from.
 */
public class DistributorContentList implements Serializable {
    private String sourceName;
    private String sourceUUID;
    private String customUuid;

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceUUID() {
        return sourceUUID;
    }

    public String getCustomUuid() {
        return customUuid;
    }
}
