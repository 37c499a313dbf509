/*
 * Shows the income screen's layout with its title set; nothing is loaded.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;

import com.example.control_library.MyNavigation;
import com.example.lovec.vintners.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的收益
 */
@EActivity(R.layout.activity_my_income)
public class ActivityMyIncome extends Activity {
    @ViewById(R.id.my_income_title)
    MyNavigation title;

    @AfterViews
    void initViews() {
        // The title is set in code, not in the layout.
        title.setTitle("我的收益");
    }
}
