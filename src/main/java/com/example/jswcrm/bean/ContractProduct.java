/*
 * A Serializable holder for one contract product, so it can be passed as a single object in
 * Intents and Bundles. Every field is a public String except enableQrcode, which is a Boolean and
 * may be null.
 */
package com.example.jswcrm.bean;

import java.io.Serializable;

public class ContractProduct implements Serializable {


    public String productName;
    public String productImage;
    public String productCatName;
    public String productCode;
    public String price;
    public String amount;
    public String number;
    public String channel;
    public String barCode;
    public Boolean enableQrcode;
    public String unit;

}
