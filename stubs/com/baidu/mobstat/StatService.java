// Stand-in for the Baidu mobstat SDK's StatService. No statistics service exists here: the settings
// are accepted and nothing is collected or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void setSendLogStrategy(Context context, SendStrategyEnum sendStrategy, int timeInterval, boolean onlyWifi) {
    }

    public static void setAppChannel(Context context, String appChannel, boolean saveChannel) {
    }

    public static void setOn(Context context, int exceptionType) {
    }

    public static void setDebugOn(boolean on) {
    }
}
