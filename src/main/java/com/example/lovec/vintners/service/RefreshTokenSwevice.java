/*
 * Does no work itself: each intent it handles starts RefreshLoginService with its refreshLogins
 * action.
 */
package com.example.lovec.vintners.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * 刷新 token（及个人信息），由 RefreshLoginService 完成
 */
public class RefreshTokenSwevice extends IntentService {

    public RefreshTokenSwevice() {
        super("RefreshTokenSwevice");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        RefreshLoginService_.intent(this).refreshLogins().start();
    }
}
