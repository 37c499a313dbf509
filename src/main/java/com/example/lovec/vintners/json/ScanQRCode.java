/*
 * Both fields stay strings, so datetime has to be parsed before it can be compared with a clock.
 */
package com.example.lovec.vintners.json;

/** 网页登录授权二维码：授权 id 与有效期（时间戳，秒） */
public class ScanQRCode {
    private String aid;
    private String datetime;

    public String getAid() {
        return aid;
    }

    public String getDatetime() {
        return datetime;
    }
}
