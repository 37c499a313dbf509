// Stand-in for the OpenIM SDK's chat screen: no message channel exists here, so it only names the chat partner.
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChattingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView partner = new TextView(this);
        partner.setText(getIntent().getStringExtra("userId"));
        setContentView(partner);
    }
}
