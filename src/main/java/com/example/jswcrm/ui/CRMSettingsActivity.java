/*
 * Settings menu of the CRM. Its single handler opens the client function settings screen by
 * passing that screen's class name as a string to AppConfig.getStartActivityIntent, not a class
 * reference.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.view.View;

import com.example.base_library.AppConfig;
import com.example.base_library.BaseActivity;
import com.example.jswcrm.R;

/**
 * The CRM settings of a company: the entry to the client function settings.
 */
public class CRMSettingsActivity extends BaseActivity {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_crm_settings;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        findViewById(R.id.crm_client_function_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name must match the target activity's fully qualified class name exactly.
                AppConfig.getStartActivityIntent(CRMSettingsActivity.this, "com.example.jswcrm.ui.CRMClientFunctionSettingsActivity");
            }
        });
    }
}
