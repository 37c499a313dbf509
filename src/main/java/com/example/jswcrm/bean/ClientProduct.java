package com.example.jswcrm.bean;

/**
 * A product of a parent / child customer tie as posted to bindNext.
 */
public class ClientProduct {
    public String productCode;
    public String channel;
    public Double price;
}
