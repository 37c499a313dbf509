/*
 * Acts as the first step of adding an audit on top of the inherited who-can-use picker, with the
 * right-hand button labelled as a next step. At least one staff member or station must be selected
 * before the next screen opens. That screen's reply is combined with the selections and returned
 * to this activity's caller.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.types.typeAddAudit;

import android.content.Intent;

import com.example.data_library.contractSteps.staff.StaffSubmit;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.types.itemwhocanuse.ActivityWhoCanUse;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.UiHelper;

import java.util.ArrayList;

public class ActivityNewAudit extends ActivityWhoCanUse{
    private static final int SELECT_AUDIT=3;

    @Override
    protected void initView() {
        super.initView();
        tvRight.setText("下一步");
    }

    @Override
    protected void onRightCLick() {
        // With both inherited selection lists empty, only a toast appears and the screen stays
        // open.
        if (staffSubmits.size()==0&&stationBeens.size()==0){
            ToustHelper.getInstance().showToast("审核人有误!");
        }else {
            UiHelper.typeNewAudit(this, SELECT_AUDIT);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is handled; any other code leaves this screen open.
        if (resultCode==200){
            switch (requestCode){
                case SELECT_AUDIT:
                    String s = data.getStringExtra("data");
                    ArrayList<StaffSubmit>  copys= (ArrayList) data.getSerializableExtra("copys");
                    // Approvers come from the returned title plus both selections; the title,
                    // approvers, raw staff list and copies go back with code 200, then the screen
                    // closes.
                    TypeAddAuditBean bean = new TypeAddAuditBean(s,staffSubmits,stationBeens ,copys);
                    Intent i = new Intent();
                    i.putExtra("title",s).putExtra("list",bean.getApprovers()).putExtra("arrayList",staffSubmits).putExtra("copys",copys);
                    setResult(200,i);
                    finish();
                    break;
            }
        }
    }
}
