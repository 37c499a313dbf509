// Stand-in for the OpenIM SDK's IYWMessageListener: news of one conversation's messages.
package com.alibaba.mobileim.conversation;

public interface IYWMessageListener {
    void onItemUpdated();

    void onItemComing();

    void onInputStatus(byte status);
}
