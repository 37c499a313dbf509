package com.example.jswcrm.ui;

import android.os.Bundle;
import android.view.View;

/**
 * The flows waiting for my approval (type check) or copied to me (type cc); the list of MySubmittedActivity.
 */
public class WaitingApprovalContractActivity extends MySubmittedActivity {

    @Override
    public void initAfter(Bundle savedInstanceState) {
        super.initAfter(savedInstanceState);
        if ("check".equals(type)) {
            wac_title.setText("待我审批的");
            my_wac_list.setVisibility(View.VISIBLE);
        } else {
            wac_title.setText("抄送我的");
        }
    }
}
