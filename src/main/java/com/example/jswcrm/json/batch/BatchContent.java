package com.example.jswcrm.json.batch;

import java.io.Serializable;

/**
 * A batch of goods of an order in a warehouse; select marks it in the picker.
 */
public class BatchContent implements Serializable {
    private String batch_uuid;
    private String batch_code;
    private String order_uuid;
    private String out_uuid;

    public String getBatch_uuid() {
        return batch_uuid;
    }

    public String getBatch_code() {
        return batch_code;
    }

    public String getOrder_uuid() {
        return order_uuid;
    }

    public String getOut_uuid() {
        return out_uuid;
    }
}
