/*
 * A first-run guide whose enter step opens the recruitment screen with tag 0 and finishes, but
 * only when the user is signed in. Otherwise it shows the login prompt and stays open, so the user
 * can tap again after signing in.
 */
package com.example.lovec.vintners.ui.product;

import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.ui.GuideView;
import com.solnevan.ui.RecruitActivity_;

/**
 * 求职的首次引导页，点击进入求职（需登录）
 */
public class QiuZHiGuideView extends GuideView {

    @Override
    protected void enter() {
        if (JudgeSignIn.judge(this)) {
            RecruitActivity_.intent(this).tag(0).start();
            finish();
        } else {
            PromptLogin.popUpLoding(this);
        }
    }
}
