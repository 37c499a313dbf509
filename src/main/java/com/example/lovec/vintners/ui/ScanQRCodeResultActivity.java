package com.example.lovec.vintners.ui;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.example.control_library.MyNavigation;
import com.example.lovec.vintners.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the raw text of a scan that no other handler took. Back starts a new ScanQRCodeActivity
 * with no extras and closes this screen.
 */
@EActivity(R.layout.activity_scan_qr_code_result)
public class ScanQRCodeResultActivity extends AppCompatActivity {

    @ViewById(R.id.title)
    MyNavigation myNavigation;

    @ViewById(R.id.content)
    TextView tv_content;

    @Extra
    String content;

    @AfterViews
    void initViews () {
        myNavigation.setTitle("扫面结果");
        tv_content.setText(content);
    }

    @Click(R.id.img_back)
    void myClick () {
        ScanQRCodeActivity_.intent(ScanQRCodeResultActivity.this).start();
        finish();
    }
}
