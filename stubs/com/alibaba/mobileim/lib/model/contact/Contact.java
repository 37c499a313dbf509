// Stand-in for the OpenIM SDK's Contact: a cached contact, named by its remark, else its profile name, else its user name.
package com.alibaba.mobileim.lib.model.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.contact.IYWDBContact;

public class Contact implements IYWDBContact {
    private String userId;
    private String appKey;
    private String userName;
    private String userProfileName;
    private String avatarPath;
    private String remark;

    public Contact(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getShowName() {
        return !TextUtils.isEmpty(remark) ? remark : !TextUtils.isEmpty(userProfileName) ? userProfileName
                : !TextUtils.isEmpty(userName) ? userName : userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserProfileName() {
        return userProfileName;
    }

    public String getFirstChar() {
        return getShowName().substring(0, 1);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
