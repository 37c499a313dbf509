// Stand-in for the OpenIM SDK's IYWConversationService: one account's conversations; the stand-in has no message channel, so nothing arrives unread.
package com.alibaba.mobileim.conversation;

public class IYWConversationService {
    private int unreadCount;

    public int getAllUnreadCount() {
        return unreadCount;
    }
}
