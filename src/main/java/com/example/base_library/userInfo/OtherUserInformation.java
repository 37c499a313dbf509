/*
 * Keeps the signed-in user's profile content in one shared holder. The nested SingletonHolder
 * class creates the instance only when getInstance first runs, and the JVM's class initialization
 * makes that creation thread-safe; the stored content stays null until set.
 */
package com.example.base_library.userInfo;

/**
 * 用户在论坛平台注册的信息（/api/user/userdetail），注销时置空
 */
public class OtherUserInformation {

    private UsersInformationContent userInformationContent;

    private OtherUserInformation() {
    }

    public static OtherUserInformation getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static OtherUserInformation instance = new OtherUserInformation();
    }

    public UsersInformationContent getUserInformationContent() {
        return userInformationContent;
    }

    public void setUserInformationContent(UsersInformationContent userInformationContent) {
        this.userInformationContent = userInformationContent;
    }
}
