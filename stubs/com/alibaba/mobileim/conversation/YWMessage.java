// Stand-in for the OpenIM SDK's YWMessage: a chat message (the stand-in has no message channel).
package com.alibaba.mobileim.conversation;

public class YWMessage {
}
