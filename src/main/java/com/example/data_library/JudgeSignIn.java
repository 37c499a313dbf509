/*
 * Both overloads return the same result; the Context argument is never read, so any value, null
 * included, gives the answer of judge().
 */
package com.example.data_library;

import android.content.Context;

import com.example.base_library.userInfo.UserInformation;

/**
 * 判断是否已登录：登录后保存的用户信息存在即为已登录
 */
public class JudgeSignIn {

    public static boolean judge() {
        return UserInformation.getInstance().getUserInformationContent() != null;
    }

    public static boolean judge(Context context) {
        return judge();
    }
}
