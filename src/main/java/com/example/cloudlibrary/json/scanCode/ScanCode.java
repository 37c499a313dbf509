/*
 * Holds a scan response: a message string and the list of scanned goods entries.
 */
package com.example.cloudlibrary.json.scanCode;

import java.util.ArrayList;

public class ScanCode {
    private String msg;
    private ArrayList<ScanCodeContent> content;

    public String getMsg() {
        return msg;
    }

    public ArrayList<ScanCodeContent> getContent() {
        return content;
    }
}
