// Stand-in for the OpenIM SDK's YWIMCore: the IM core of one account.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;

public class YWIMCore {
    private final IYWConversationService conversationService = new IYWConversationService();

    YWIMCore(String userId, String appKey) {
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }
}
