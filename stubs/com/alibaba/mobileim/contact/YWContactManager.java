// Stand-in for the OpenIM SDK's YWContactManager: the black list works only once it is switched on.
package com.alibaba.mobileim.contact;

public class YWContactManager {
    private static boolean blackListEnabled;

    public static boolean isBlackListEnable() {
        return blackListEnabled;
    }

    public static void enableBlackList() {
        blackListEnabled = true;
    }
}
