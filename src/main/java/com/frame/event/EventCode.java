package com.frame.event;

/**
 * 通用事件CODE
 */

public class EventCode {

    /**
     * 发送数据  code 均为 1
     */
    private static final int EVENT_CODE = 1;
}
