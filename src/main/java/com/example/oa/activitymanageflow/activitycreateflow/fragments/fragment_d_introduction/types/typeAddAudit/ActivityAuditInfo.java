/*
 * Collects a new approval step's name and the people who get a copy. The copy row opens
 * LookOverDepartmentActivity to pick staff, and the names of the picked staff are shown joined by
 * spaces. The right title button returns the trimmed name as "data" and the copy list as "copys"
 * with result code 200, then closes.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.types.typeAddAudit;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.data_library.contractSteps.staff.StaffSubmit;
import com.example.jswcrm.ui.LookOverDepartmentActivity;
import com.example.jswoa.R;
import com.frame.activity.InitViewActivity;

import java.util.ArrayList;

/**
 * Names a new approval step and picks who is copied; returns them as "data" and "copys" with code 200.
 */
public class ActivityAuditInfo extends InitViewActivity {
    /**
     * Empty until a pick arrives, so finishing without a pick returns an empty list.
     */
    private ArrayList<StaffSubmit> copys = new ArrayList<>();

    @Override
    protected void initParams(ViewParams params) {
        params.contentId = R.layout.activity_audit_info;
        params.showRight = true;
    }

    @Override
    protected void initView() {
        tvTitle.setText("审批步骤");
        findViewById(R.id.llCopy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llCopy) {
            startActivityForResult(new Intent(this, LookOverDepartmentActivity.class).putExtra("type", "4").putExtra("selectType", "1"), 1);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; 101 is what the staff picker
        // returns.
        if (resultCode == 101) {
            copys = (ArrayList<StaffSubmit>) data.getSerializableExtra("staffSubmits");
            StringBuilder names = new StringBuilder();
            for (StaffSubmit each : copys) {
                names.append(each.getName()).append(' ');
            }
            ((TextView) findViewById(R.id.tvCopy)).setText(names.toString().trim());
        }
    }

    @Override
    protected void onRightCLick() {
        // The name is trimmed but may be empty; nothing here stops an empty name.
        setResult(200, new Intent().putExtra("data", ((EditText) findViewById(R.id.etName)).getText().toString().trim()).putExtra("copys", copys));
        finish();
    }
}
