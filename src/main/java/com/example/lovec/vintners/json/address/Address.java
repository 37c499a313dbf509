/*
 * One page of addresses. content lists them, and first is a boxed Boolean that is null when it is
 * absent.
 */
package com.example.lovec.vintners.json.address;

import java.util.List;

/**
 * One page of the user's addresses.
 */
public class Address {
    private List<AddressContent> content;
    private Boolean first;

    public List<AddressContent> getContent() {
        return content;
    }

    public Boolean getFirst() {
        return first;
    }
}
