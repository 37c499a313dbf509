/*
 * Shows the scanned text passed in as url. Back reopens the scanner before this screen closes.
 */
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
 * 资质审核：扫到的审核编号
 */
@EActivity(R.layout.activity_scan_qr_code_result)
public class AuditScanQRActivity extends AppCompatActivity {
    @Extra
    String url;

    @ViewById(R.id.title)
    MyNavigation myNavigation;

    @ViewById(R.id.content)
    TextView tv_content;

    @AfterViews
    void initViews() {
        myNavigation.setTitle("资质审核");
        tv_content.setText(url);
    }

    @Click(R.id.img_back)
    void back() {
        // Reopens the scanner with status 101 instead of returning to a screen below.
        ScanQRCodeActivity_.intent(this).status(101).start();
        finish();
    }
}
