/*
 * One scanned goods line: its name and a count typed as Number.
 */
package com.example.cloudlibrary.json.scanCode;

public class ScanCodeContent {
    private String goods_name;
    private Number num;

    public String getGoods_name() {
        return goods_name;
    }

    public Number getNum() {
        return num;
    }
}
