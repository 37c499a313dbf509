/*
 * Holds the agency form's three option lists, each a list of ValueObject id and label pairs,
 * returned as-is by its getter.
 */
package com.example.lovec.vintners.entity.products;

import java.util.List;

/**
 * The agency form's options: areas, capital ranges and sales channels.
 */
public class ProductsSelectvValue {
    /**
     * A field that was never filled stays null, so its getter returns null rather than an empty
     * list.
     */
    private List<ValueObject> agentarea;
    private List<ValueObject> agentcapital;
    private List<ValueObject> agentchannel;

    public List<ValueObject> getAgentarea() {
        return agentarea;
    }

    public List<ValueObject> getAgentcapital() {
        return agentcapital;
    }

    public List<ValueObject> getAgentchannel() {
        return agentchannel;
    }
}
