// Stand-in for the OpenIM SDK's IYWContact: what the IM knows of a user.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getAppKey();

    String getAvatarPath();

    String getShowName();

    String getUserId();
}
