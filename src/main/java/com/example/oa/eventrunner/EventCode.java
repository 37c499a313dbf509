/*
 * Int codes naming two OA events: image upload and flow use.
 */
package com.example.oa.eventrunner;

/**
 * OA 事件CODE
 */
public class EventCode {
    public static final int CODE_UPIMAGE = 2;
    public static final int CODE_USEFLOW = 3;
}
