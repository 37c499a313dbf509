/*
 * Drives a screen that creates a company department or edits an existing one. It binds the name
 * and introduction inputs and three picker rows, and can fill them from a passed-in item and its
 * fetched details. Tapping a picker row records in ds which row was opened and launches
 * PostTypeListActivity. onActivityResult then uses ds to choose which label and picked object to
 * update. submitDate checks the five fields in order, builds a parameter map, and calls the modify
 * endpoint if setDate supplied an item, or the add endpoint if not. One NetWorkRequest handles
 * both the details reply and the submit reply, telling them apart by the wat tag.
 */
package com.example.cloudlibrary.bean;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.andexert.library.RippleView;
import com.example.base_library.BaseActivitys;
import com.example.base_library.BaseDataBean;
import com.example.base_library.Result;
import com.example.base_library.handle.MyHandler;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.department.DepartmentDetails;
import com.example.cloudlibrary.json.department.DepartmentItem;
import com.example.cloudlibrary.ui.founder.PostTypeListActivity;
import com.example.data_library.InterfaceAddress;
import com.example.jswcrm.json.staff.StaffListItemContent;

import java.util.HashMap;
import java.util.Map;

public class AddDepartmentBean extends BaseDataBean<BaseActivitys> implements RippleView.OnRippleCompleteListener{

    EditText department_name, department_profiles;
    RippleView rv_superior_department, rv_division_Director, rv_Observer;
    TextView tv_superior_department, tv__division_Director, tv_Observer;
    /**
     * departmentDetails holds the last parsed details reply. item is the department being edited
     * and is null when adding. content is the picked superior department, and itemContent1 and
     * itemContent2 are the picked director and observer.
     */
    DepartmentDetails departmentDetails;
    DepartmentItem item;
    DepartmentItem content;
    StaffListItemContent itemContent1, itemContent2;

    /**
     * Each callback gets the reply body and the wat tag of its request. Both handled tags and the
     * failure path dismiss the progress dialog shown by setDate or submitDate.
     */
    NetWorkRequest netWorkRequest = new NetWorkRequest(activity, new INetWorkData() {
        @Override
        public void success(String obj, int wat) {
            Log.e("obj", "obj=" + obj);
            // 101: department details loaded, 100: department submitted
            if (wat == 101) {
                departmentDetails = JSON.parseObject(obj, DepartmentDetails.class);
                // Labels are filled only when the details carry content, because initDate reads
                // three names from getContent(). The dialog is dismissed either way.
                if (departmentDetails.getContent() != null)
                    initDate();
                activity.dismissDialog();
            } else if (wat == 100) {
                Result result = JSON.parseObject(obj, Result.class);
                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_LONG).show();
                activity.dismissDialog();
                // errCode 0 closes the screen. Any other code leaves the form open with the
                // server's message shown.
                if (result.getErrCode() == 0)
                    activity.finish();
            }
        }

        @Override
        public void accessFailure(int wat) {
            activity.dismissDialog();
            Toast.makeText(activity, "网络请求失败.", Toast.LENGTH_LONG).show();
        }
    });

    /**
     * Views are bound in the constructor, so setDate and submitDate can use them as soon as the
     * bean exists.
     */
    public AddDepartmentBean(BaseActivitys activity, MyHandler myHandler) {
        super(activity, myHandler);
        initViews();
    }

    @Override
    public void initViews() {
        department_name = (EditText) activity.getView(R.id.department_name);
        department_profiles = (EditText) activity.getView(R.id.department_profiles);
        rv_division_Director = (RippleView) activity.getView(R.id.rv_division_Director);
        // This bean listens to all three picker rows, and onComplete tells them apart by view id.
        rv_division_Director.setOnRippleCompleteListener(this);

        rv_Observer = (RippleView) activity.getView(R.id.rv_Observer);
        rv_Observer.setOnRippleCompleteListener(this);

        tv__division_Director = (TextView) activity.getView(R.id.tv_division_Director);
        tv_Observer = (TextView) activity.getView(R.id.tv_Observer);

        rv_superior_department = (RippleView) activity.getView(R.id.rv_superior_department);
        rv_superior_department.setOnRippleCompleteListener(this);
        tv_superior_department = (TextView) activity.getView(R.id.tv_superior_department);
    }

    @Override
    public void initDate() {
        // Sets only the labels. content, itemContent1 and itemContent2 are left as they are.
        tv_superior_department.setText(departmentDetails.getContent().getName());
        tv__division_Director.setText(departmentDetails.getContent().getCharge_name());
        tv_Observer.setText(departmentDetails.getContent().getObserver_name());
    }

    /**
     * Storing item puts the bean in edit mode: submitDate then adds id, status and sort and calls
     * the modify endpoint. The name and introduction come straight from the item, while the three
     * picker labels are filled once the details request answers.
     */
    public void setDate(DepartmentItem item) {
        this.item = item;
        department_name.setText(item.getName());
        department_profiles.setText(item.getIntroduce());
        activity.showDialog("详情读取中...");
        InterfaceAddress.getInstance().getDepartmentDetails(netWorkRequest, item.getId());
    }

    @Override
    public void onComplete(RippleView rippleView) {
        Bundle bundle;
        int id = rippleView.getId();
        // The director and observer rows both open the staff list, and the superior row opens the
        // department list. All three use request code 100, so ds is what routes the result.
        if (id == R.id.rv_division_Director) {
            ds = 1;
            bundle = new Bundle();
            bundle.putString("type", "staff");
            activity.openActivity(PostTypeListActivity.class, bundle, 100);
        } else if (id == R.id.rv_Observer) {
            ds = 2;
            bundle = new Bundle();
            bundle.putString("type", "staff");
            activity.openActivity(PostTypeListActivity.class, bundle, 100);
        } else if (id == R.id.rv_superior_department) {
            ds = 3;
            bundle = new Bundle();
            bundle.putString("type", "department");
            activity.openActivity(PostTypeListActivity.class, bundle, 100);
        }
    }
    // Which picker was opened: 1 director, 2 observer, 3 superior department
    Integer ds = null;
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives before any row was tapped, or without an intent, is ignored.
        if (ds != null) {
            if (100 == requestCode && data != null) {
                Bundle bundle = data.getExtras();
                // Example: after tapping the observer row ds is 2, so the returned
                // StaffListItemContent becomes itemContent2 and its name goes into tv_Observer.
                if (3 == ds){
                    content = (DepartmentItem) bundle.getSerializable("content");
                    tv_superior_department.setText(content.getName());
                }else if (2 == ds){
                    itemContent2 = (StaffListItemContent) bundle.getSerializable("content");
                    tv_Observer.setText(itemContent2.getName());
                }else if (1 == ds){
                    itemContent1 = (StaffListItemContent) bundle.getSerializable("content");
                    tv__division_Director.setText(itemContent1.getName());
                }
            }
        }
    }

    public void submitDate() {
        // Checks run in form order and only the first empty field is reported. The three picker
        // checks read label text, so labels filled from loaded details pass even when nothing was
        // picked again.
        if (TextUtils.isEmpty(department_name.getText())) {
            Toast.makeText(activity, "请填写部门名称.", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(department_profiles.getText())) {
            Toast.makeText(activity, "请填写部门简介.", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(tv__division_Director.getText())) {
            Toast.makeText(activity, "请选择部门负责人.", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(tv_Observer.getText())) {
            Toast.makeText(activity, "请选择部门观察者.", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(tv_superior_department.getText())) {
            Toast.makeText(activity, "请选择上级部门.", Toast.LENGTH_LONG).show();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("name", department_name.getText().toString());
            map.put("introduce", department_profiles.getText().toString());
            // pid is the superior department's id. charge and observer_id are staff uuids from the
            // two staff picks. Loaded details fill the labels with names only, so an edit sends only
            // what was picked again.
            if (content != null)
                map.put("pid", content.getId());
            if (itemContent1 != null)
                map.put("charge", itemContent1.getStaff_uuid());
            if (itemContent2 != null)
                map.put("observer_id", itemContent2.getStaff_uuid());
            // The id, status and sort are sent only when editing an existing item, and they keep
            // that item's values.
            if (item != null) {
                map.put("id", item.getId());
                map.put("status", item.getStatus());
                map.put("sort", item.getSort());
            }
            activity.showDialog("提交中...");
            // The presence of item chooses the endpoint: modify after setDate, add otherwise.
            if (item != null)
                InterfaceAddress.getInstance().modifyCompanyDepartment(netWorkRequest, map);
            else
                InterfaceAddress.getInstance().addCompanyDepartment(netWorkRequest, map);
        }
    }
}
