package com.example.lovec.vintners.json.address;

/**
 * The address form sent when an existing address is changed.
 */
public class AddressModift extends AddAddress {
}
