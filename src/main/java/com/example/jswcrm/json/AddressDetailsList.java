/*
 * Gson target for a customer's address list; content is null when the answer carries none.
 */
package com.example.jswcrm.json;

import com.example.control_library.comapny.AddressDetails;

import java.util.List;

/**
 * A customer's addresses (api/customer/{uuid}/address).
 */
public class AddressDetailsList {
    private List<AddressDetails> content;

    public List<AddressDetails> getContent() {
        return content;
    }
}
