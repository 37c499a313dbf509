// Stand-in for the OpenIM SDK's YWIMKit: the IM entry point of one account.
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.conversation.IYWConversationService;

public class YWIMKit {
    private final IYWLoginService loginService = new IYWLoginService();
    private final IYWConversationService conversationService = new IYWConversationService();

    YWIMKit(String userId, String appKey) {
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    /** The SDK's chat screen does not exist here: the intent names the chat and is handled by nobody. */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        return new Intent("com.alibaba.mobileim.CHATTING").putExtra("userId", userId).putExtra("appKey", appKey);
    }
}
