// Stand-in for the OpenIM SDK's YWIMCore: the IM core of one account.
package com.alibaba.mobileim;

public class YWIMCore {
    YWIMCore(String userId, String appKey) {
    }
}
