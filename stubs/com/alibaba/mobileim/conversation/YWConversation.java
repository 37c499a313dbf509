// Stand-in for the OpenIM SDK's YWConversation: a chat (the stand-in has no message channel).
package com.alibaba.mobileim.conversation;

public class YWConversation {
}
