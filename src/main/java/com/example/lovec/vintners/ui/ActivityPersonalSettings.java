/*
 * Shows the settings screen with its title and opens the personal data screen through the
 * generated intent builder.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;

import com.example.control_library.MyNavigation;
import com.example.lovec.vintners.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置：个人资料（退出登录在其中）
 */
@EActivity(R.layout.activity_personal_settings)
public class ActivityPersonalSettings extends Activity {
    @ViewById(R.id.personal_settings_title)
    MyNavigation title;

    @AfterViews
    void initViews() {
        title.setTitle("设置");
    }

    @Click(R.id.personal_settings_data)
    void personalData() {
        // ActivityPersonalData_ is the generated subclass, so its extras and injection apply.
        ActivityPersonalData_.intent(this).start();
    }
}
