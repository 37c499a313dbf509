// Stand-in for the OpenIM SDK's YWIMCore: the IM core of one account (its login, contacts and conversations).
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;

public class YWIMCore {
    private final String userId;
    private final IYWConversationService conversationService = new IYWConversationService();
    private final IYWContactService contactService;
    private final IYWLoginService loginService;

    YWIMCore(String userId, String appKey) {
        this.userId = userId;
        contactService = new IYWContactService(userId, appKey);
        loginService = new IYWLoginService(contactService);
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public String getLoginUserId() {
        return userId;
    }

    public IYWContactService getContactManager() {
        return contactService;
    }

    IYWLoginService getLoginService() {
        return loginService;
    }
}
