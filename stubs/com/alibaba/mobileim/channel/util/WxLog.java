// Stand-in for the OpenIM SDK's WxLog: the same log as YWLog.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class WxLog {
    public static void d(String tag, String msg) {
        YWLog.keep("D", tag, msg);
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        YWLog.i(tag, msg);
    }
}
