/*
 * Shows one submitted form by putting a FragmentFinishedForm into flContent and passing on the
 * Intent's "data" and "title" extras as the fragment's arguments.
 */
package com.example.oa.activityscanfinishedform;

import android.os.Bundle;

import com.example.base_library.BaseActivity;
import com.example.jswoa.R;

/**
 * Hosts FragmentFinishedForm for the submitted form in the "data" extra, titled by "title".
 */
public class ActivityFinishedForm extends BaseActivity {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_finished_form;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // When the activity is recreated, the fragment manager brings back the earlier fragment,
        // so adding it again would stack a second copy.
        if (savedInstanceState != null) return;
        FragmentFinishedForm fragment = new FragmentFinishedForm();
        Bundle arguments = new Bundle();
        arguments.putString("data", getIntent().getStringExtra("data"));
        arguments.putString("title", getIntent().getStringExtra("title"));
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
    }
}
