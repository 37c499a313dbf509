// Stand-in for the OpenIM SDK's YWLog: logs to logcat and keeps the lines for IYWDebugToolService's upload.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class YWLog {
    static final List<String> lines = new ArrayList<>();

    public static synchronized String text() {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) sb.append(line).append('\n');
        return sb.toString();
    }

    static synchronized void keep(String level, String tag, String msg) {
        lines.add(level + "/" + tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        keep("I", tag, msg);
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        keep("E", tag, msg);
        Log.e(tag, msg);
    }
}
