/*
 * Shows a visit's check-in photo and its address, both read from the "pictures" and "address"
 * extras. The picture string is handed to MyApplication.setGlide together with the target
 * ImageView.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base_library.BaseActivity;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;

/**
 * The check-in selfie of a visit and where it was taken.
 */
public class ClockPhotoActivity extends BaseActivity {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_clock_photo;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        MyApplication.setGlide(this, bundle.getString("pictures"), (ImageView) findViewById(R.id.clock_photo));
        ((TextView) findViewById(R.id.clock_address)).setText(bundle.getString("address"));
    }
}
