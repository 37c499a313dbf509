/*
 * Current time as text in milliseconds, or as a number in whole seconds.
 */
package com.example.lovec.vintners.tool;

public class GetTime {

    /** 当前时间（毫秒），用作请求的刷新参数 */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** 当前时间戳（秒） */
    public static long timeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
