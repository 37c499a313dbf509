/*
 * Drives the staff edit form. It binds the name, phone and ID fields, lets the user pick a
 * reporter through PostTypeListActivity, and builds the update map. The constructor binds the
 * views itself. Later, initDate(StaffDetails) loads the current reporter, onActivityResult
 * replaces it with a picked one, and submitData reads the form plus that reporter. The reporter's
 * name, uuid and post code live in reporterMap and report_staff_post_code, which all three methods
 * share.
 */
package com.example.cloudlibrary.bean;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivitys;
import com.example.base_library.BaseDataBean;
import com.example.base_library.handle.MyHandler;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.staff.ReporterMap;
import com.example.cloudlibrary.json.staff.StaffDetails;
import com.example.cloudlibrary.json.staff.StaffDetailsStaff;
import com.example.cloudlibrary.ui.founder.PostTypeListActivity;
import com.example.jswcrm.json.staff.StaffListItemContent;

import java.util.HashMap;
import java.util.Map;

/** Form logic for editing a staff member's personal data and reporter. */
public class EditStaffBean extends BaseDataBean<BaseActivitys> {
    public EditText et_name, et_phone, et_id;
    public TextView tv_object;
    String staff_uuid;
    /**
     * Starts empty, so submitData sends "" rather than null when nothing has set it.
     */
    String report_staff_post_code = "";
    ReporterMap reporterMap = new ReporterMap();

    public EditStaffBean(BaseActivitys activity, MyHandler myHandler, String staff_uuid) {
        super(activity, myHandler);
        this.staff_uuid = staff_uuid;
        initViews();
    }

    @Override
    public void initViews() {
        et_name = (EditText) activity.getView(R.id.et_name);
        et_phone = (EditText) activity.getView(R.id.et_phone);
        et_id = (EditText) activity.getView(R.id.et_id);
        tv_object = (TextView) activity.getView(R.id.tv_object);
        // Editing never reads an account or password, so their rows are hidden.
        activity.getView(R.id.ll_account).setVisibility(View.GONE);
        activity.getView(R.id.ll_pwd).setVisibility(View.GONE);
        ((RippleView) activity.getView(R.id.select_object)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "staff");
                // Request code 100 is the value onActivityResult matches to take the picked staff
                // member back.
                activity.openActivity(PostTypeListActivity.class, bundle, 100);
            }
        });
    }

    @Override
    public void initDate() {
    }

    /**
     * Fills only the reporter state. The text fields and tv_object are not touched here.
     */
    public void initDate(StaffDetails staffDetails) {
        StaffDetailsStaff staff = staffDetails.getContent().getStaff();
        reporterMap.setName(staff.getReport_name());
        reporterMap.setStaff_uuid(staff.getReport_staff_uuid());
        report_staff_post_code = staff.getReport_staff_post_code();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any failure is swallowed and the previous reporter is kept. One example is null data
        // when the picker closes without a choice. resultCode is not checked.
        try {
            if (100 == requestCode) {
                StaffListItemContent st = (StaffListItemContent) data.getExtras().getSerializable("content");
                tv_object.setText(st.getName());
                reporterMap.setName(st.getName());
                reporterMap.setStaff_uuid(st.getStaff_uuid());
                report_staff_post_code = st.getPost_code();
            }
        } catch (Exception e) {
        }
    }

    public Map<String, Object> submitData() {
        // Fields are checked in the order name, phone, ID. The first empty one shows its toast and
        // null is returned, so callers must treat null as "not ready".
        if (TextUtils.isEmpty(et_name.getText())) {
            Toast.makeText(activity, "请输入用户名.", Toast.LENGTH_LONG).show();
            return null;
        }
        if (TextUtils.isEmpty(et_phone.getText())) {
            Toast.makeText(activity, "请输入联系方式.", Toast.LENGTH_LONG).show();
            return null;
        }
        if (TextUtils.isEmpty(et_id.getText())) {
            Toast.makeText(activity, "请输入身份证号码.", Toast.LENGTH_LONG).show();
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("staff_uuid", staff_uuid);
        map.put("name", et_name.getText().toString());
        map.put("phone", et_phone.getText().toString());
        map.put("idCard", et_id.getText().toString());
        // reporterMap goes in as the same object, so it carries the latest reporter chosen.
        map.put("reporter", reporterMap);
        map.put("report_staff_post_code", report_staff_post_code);
        return map;
    }
}
