/*
 * Screen for adding a staff member or editing one, switched by the "type" extra: "add" or any
 * other value. The form fields and validation live in AddStaffBean or EditStaffBean, which produce
 * the request map; this activity only sends it and routes the results. In edit mode it first loads
 * the staff details and pushes them into EditStaffBean through initDate. Radio-group selections
 * feed addStaffBean.addAccount when the handler receives message 2. Activity results are forwarded
 * to whichever bean is active.
 */
package com.example.cloudlibrary.ui.founder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.andexert.library.RippleView;
import com.example.base_library.BaseActivitys;
import com.example.base_library.Result;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.bean.AddStaffBean;
import com.example.cloudlibrary.bean.EditStaffBean;
import com.example.cloudlibrary.bean.MyRadioGroupBean;
import com.example.cloudlibrary.json.staff.MyRadioGroup;
import com.example.cloudlibrary.json.staff.StaffDetails;
import com.example.cloudlibrary.json.staff.StaffDetailsContent;
import com.example.data_library.InterfaceAddress;
import com.example.jswcrm.json.staff.StaffListItemContent;

import java.util.Map;

public class AddStaffActivity extends BaseActivitys {

    /**
     * Only one of addStaffBean and editStaffBean is created, according to type; the other stays
     * null.
     */
    AddStaffBean addStaffBean;
    EditStaffBean editStaffBean;
    String type;
    StaffListItemContent content;
    MyRadioGroupBean radioGroupBean1, radioGroupBean2;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_staff;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {

        TextView base_title = (TextView) getView(R.id.base_title);
        base_title.setText("添加员工");

        Bundle bundle = getIntent().getExtras();

        type = bundle.getString("type");
        radioGroupBean2 = new MyRadioGroupBean(this, mHandler);
        radioGroupBean1 = new MyRadioGroupBean(this, mHandler);
        // In add mode the radio options are loaded right away. In edit mode the form is filled
        // once the detail request returns.
        if (type.equals("add")) {
            addStaffBean = new AddStaffBean(this, mHandler);
            radioGroupBean2.initDate();
        } else {
            content = (StaffListItemContent) bundle.getSerializable("content");
            editStaffBean = new EditStaffBean(this, mHandler, content.getStaff_uuid());
            content = (StaffListItemContent) bundle.getSerializable("content");
            showDialog("数据读取中...");
            // The detail request is keyed by the staff uuid from the passed list item.
            InterfaceAddress.getInstance().getCompanyDetailStaff(netWorkRequest, content.getStaff_uuid());
        }
        RippleView submit_data = (RippleView) getView(R.id.submit_data);

        submit_data.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (type.equals("add")) {
                    Map<String, Object> map = addStaffBean.submitData();
                    // A null map means the bean produced no data to send, so no dialog or request
                    // is started.
                    if (map == null) return;
                    showDialog("添加中...");
                    InterfaceAddress.getInstance().addCompanyStaff(netWorkRequest, map);
                } else {
                    Map<String, Object> map = editStaffBean.submitData();
                    if (map == null) return;
                    showDialog("添加中...");
                    InterfaceAddress.getInstance().modifyCompanyStaff(netWorkRequest, map);
                }
            }
        });
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // This branch calls addStaffBean, which exists only in add mode. The loop takes the id of
        // each selected option in turn and stops at id "1". Selected ids "3" then "1" give ft true
        // and dTypr "1"; only "3" selected gives false and "3"; nothing selected gives false and
        // "".
        if (msg.what == 2) {
            Boolean ft = false;
            String dTypr = "";
            for (MyRadioGroup myRadioGroup : radioGroupBean2.getRadioGroupList()) {
                if (!myRadioGroup.getSelect())
                    continue;
                dTypr = myRadioGroup.getId();
                if (myRadioGroup.getId().equals("1")) {
                    ft = true;
                    break;
                }
            }
            addStaffBean.addAccount(ft, dTypr);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the bean that matches the current mode; the other bean is null.
        if (type.equals("add")) {
            addStaffBean.onActivityResult(requestCode, resultCode, data);

        } else {
            editStaffBean.onActivityResult(requestCode, resultCode, data);
        }
    }

    NetWorkRequest netWorkRequest = new NetWorkRequest(this, new INetWorkData() {
        @Override
        public void success(String obj, int wat) {
            dismissDialog();
            // wat 100 and 102 are treated as submit replies: the server message is shown and
            // errCode 0 closes the screen.
            if (100 == wat || 102 == wat) {
                Result result = JSON.parseObject(obj, Result.class);
                Toast.makeText(myContext, result.getMsg(), Toast.LENGTH_LONG).show();
                if (result.getErrCode() == 0) {
                    finish();
                }
            } else if (101 == wat) {
                StaffDetails staffDetails = JSON.parseObject(obj, StaffDetails.class);
                initDate(staffDetails);
            }
        }

        @Override
        public void accessFailure(int wat) {
            dismissDialog();
            // Only 100 and 101 get an error message; a failure under 102 just closes the dialog.
            if (100 == wat) {
                Toast.makeText(myContext, "添加失败请重试.", Toast.LENGTH_LONG).show();

            } else if (101 == wat) {
                Toast.makeText(myContext, "员工信息读取失败请重试.", Toast.LENGTH_LONG).show();
            }
        }
    });

    /**
     * Copies the name, phone, id card and report target into the edit bean's views, then lets the
     * bean fill the rest from the same details. It uses editStaffBean, so it applies only in edit
     * mode.
     */
    public void initDate(StaffDetails staffDetails) {
        StaffDetailsContent content = staffDetails.getContent();
        editStaffBean.et_name.setText(content.getStaff().getName());
        editStaffBean.et_phone.setText(content.getStaff().getPhone());
        editStaffBean.et_id.setText(content.getStaff().getId_card());
        editStaffBean.tv_object.setText(content.getStaff().getReport_name());
        String str = content.getStaff().getReport_staff_post_code();
        editStaffBean.initDate(staffDetails);
    }
}
