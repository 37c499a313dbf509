// Stand-in for the OpenIM SDK's YWIMKit: the IM entry point of one account.
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.IYWDebugToolService;
import com.alibaba.mobileim.utils.IYWCacheService;

public class YWIMKit {
    private final YWIMCore core;
    private final String appKey;
    private final IYWConversationService conversationService = new IYWConversationService();
    private final IYWCacheService cacheService;
    private final IYWDebugToolService debugToolService;
    private final IYWTribeService tribeService;

    YWIMKit(String userId, String appKey) {
        core = YWAPI.createIMCore(userId, appKey);
        this.appKey = appKey;
        cacheService = new IYWCacheService(userId);
        debugToolService = new IYWDebugToolService(userId);
        tribeService = new IYWTribeService(userId);
    }

    public IYWLoginService getLoginService() {
        return core.getLoginService();
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWContactService getContactService() {
        return core.getContactManager();
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public IYWCacheService getCacheService() {
        return cacheService;
    }

    public IYWDebugToolService getDebugToolService() {
        return debugToolService;
    }

    public IYWTribeService getTribeService() {
        return tribeService;
    }

    /** The chat screen is the stand-in ChattingActivity, which names the partner; it also names this kit. */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        return chatting(userId).putExtra("appKey", appKey);
    }

    public Intent getChattingActivityIntent(EServiceContact contact) {
        return chatting(contact.getUserId());
    }

    private Intent chatting(String userId) {
        return new Intent("com.alibaba.mobileim.CHATTING").putExtra("userId", userId)
                .putExtra("kitUserId", core.getLoginUserId()).putExtra("kitAppKey", appKey);
    }
}
