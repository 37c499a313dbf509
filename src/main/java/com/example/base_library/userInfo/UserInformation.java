/*
 * Holds the current user's details in a single shared instance, created on the first getInstance
 * call through a holder class, and keeps LoginInitHelper's login state in step on every set.
 */
package com.example.base_library.userInfo;

import com.commenframe.singlehelper.LoginInitHelper;
import com.example.base_library.userInfo.user.UserInformationContent;

public class UserInformation {

    UserInformationContent userInformationContent;

    public UserInformationContent getUserInformationContent() {
        return userInformationContent;
    }

    /**
     * Passing null marks the user as logged out and any non-null value marks them as logged in.
     * This runs on every call, even when the value is unchanged.
     */
    public void setUserInformationContent(UserInformationContent userInformationContent
    ) {
        this.userInformationContent = userInformationContent;
        if (userInformationContent == null) {
            LoginInitHelper.getInstance().loginOuted();
        } else {
            LoginInitHelper.getInstance().logined();
        }
    }

    private UserInformation() {
    }

    /**
     * 单例模式静态内部类
     */
    public static UserInformation getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static UserInformation instance = new UserInformation();
    }

    protected void method() {
        System.out.println("UserInformationContent");
    }
}
