// Stand-in for the OpenIM SDK's YWAPI (the IM service is never served): hands out one IM kit and one
// IM core per account.
package com.alibaba.mobileim;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
    private static final Map<String, YWIMKit> kits = new HashMap<>();
    private static final Map<String, YWIMCore> cores = new HashMap<>();

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        YWIMKit kit = kits.get(appKey + "/" + userId);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            kits.put(appKey + "/" + userId, kit);
        }
        return kit;
    }

    public static synchronized YWIMCore createIMCore(String userId, String appKey) {
        YWIMCore core = cores.get(appKey + "/" + userId);
        if (core == null) {
            core = new YWIMCore(userId, appKey);
            cores.put(appKey + "/" + userId, core);
        }
        return core;
    }
}
