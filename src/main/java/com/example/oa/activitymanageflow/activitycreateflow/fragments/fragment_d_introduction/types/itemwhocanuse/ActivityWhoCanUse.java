/*
 * Lets the user pick people and positions. The staff row opens LookOverDepartmentActivity with
 * type "4" and selectType "1", and result code 101 brings back "staffSubmits". The position row
 * opens ActivitySelectPosition, and result code 200 brings back "datas". Each answer replaces its
 * whole list and shows the names joined by spaces. Other clicks go to the base class. The lists
 * are protected, so subclasses can read the picks.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.types.itemwhocanuse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.data_library.contractSteps.staff.StaffSubmit;
import com.example.jswcrm.json.post.PostContent;
import com.example.jswcrm.ui.LookOverDepartmentActivity;
import com.example.jswoa.R;
import com.frame.activity.InitViewActivity;

import java.util.ArrayList;

/**
 * Picks people (departments or staff) and positions; the picks stay in staffSubmits and stationBeens.
 */
public class ActivityWhoCanUse extends InitViewActivity {
    private static final int SELECT_STAFF = 1;
    private static final int SELECT_STATION = 2;
    /**
     * Starts empty, not null, so code reading it before any pick gets an empty list.
     */
    protected ArrayList<StaffSubmit> staffSubmits = new ArrayList<>();
    protected ArrayList<PostContent> stationBeens = new ArrayList<>();

    @Override
    protected void initParams(ViewParams params) {
        params.contentId = R.layout.activity_who_can_use;
        params.showRight = true;
    }

    @Override
    protected void initView() {
        tvTitle.setText("选择人员");
        findViewById(R.id.llStaff).setOnClickListener(this);
        findViewById(R.id.llStation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llStaff) {
            startActivityForResult(new Intent(this, LookOverDepartmentActivity.class).putExtra("type", "4").putExtra("selectType", "1"), SELECT_STAFF);
        } else if (v.getId() == R.id.llStation) {
            startActivityForResult(new Intent(this, ActivitySelectPosition.class), SELECT_STATION);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One buffer serves both branches; only one branch runs per result, so the names never
        // mix.
        StringBuilder names = new StringBuilder();
        if (requestCode == SELECT_STAFF && resultCode == 101) {
            // The new list replaces the earlier picks; it does not add to them.
            staffSubmits = (ArrayList<StaffSubmit>) data.getSerializableExtra("staffSubmits");
            for (StaffSubmit each : staffSubmits) {
                names.append(each.getName()).append(' ');
            }
            ((TextView) findViewById(R.id.tvStaff)).setText(names.toString().trim());
        } else if (requestCode == SELECT_STATION && resultCode == 200) {
            // The position picker answers with 200, while the staff picker answers with 101.
            stationBeens = (ArrayList<PostContent>) data.getSerializableExtra("datas");
            for (PostContent each : stationBeens) {
                names.append(each.getName()).append(' ');
            }
            ((TextView) findViewById(R.id.tvStation)).setText(names.toString().trim());
        }
    }
}
