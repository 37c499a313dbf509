/*
 * Shows the identity-verification screen. onCreate drops the window title, inflates the layout,
 * binds the five tab buttons and the navigation bar through ButterKnife, and then titles the
 * navigation bar. onDestroy releases those bindings.
 */
package com.example.lovec.vintners.ui.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.control_library.MyNavigation;
import com.example.control_library.MyTabButtonPlus;
import com.example.lovec.vintners.R;

public class PersonalCenterAuthenticationActivity extends Activity {

    @Bind(R.id.level)
    MyTabButtonPlus level;
    @Bind(R.id.hotel)
    MyTabButtonPlus hotel;
    @Bind(R.id.dealers)
    MyTabButtonPlus dealers;
    @Bind(R.id.terminal)
    MyTabButtonPlus terminal;
    @Bind(R.id.resume)
    MyTabButtonPlus resume;

    private View view;
    @Bind(R.id.onlinecertification_Title)
    MyNavigation onlinecertificationTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android rejects
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal_center_authentication);
        // Binding has to come after setContentView so the ids exist. It has to come before
        // initView, which uses onlinecertificationTitle.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {

        onlinecertificationTitle.setTitle("身份认证");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}
