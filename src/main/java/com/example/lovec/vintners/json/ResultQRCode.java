/*
 * Answer bean that keeps only a msg string.
 */
package com.example.lovec.vintners.json;

public class ResultQRCode {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
