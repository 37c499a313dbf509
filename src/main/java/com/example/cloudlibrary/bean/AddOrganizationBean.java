/*
 * Runs a form that adds a staffing quota. The user picks a department and a post from
 * PostTypeListActivity and types a headcount, and submitDate sends the two picked ids and the
 * number. Both picker rows use request code 100, so type records which list was opened last.
 * onActivityResult uses it to cast the returned item as a DepartmentItem or a PostListItem. The
 * single NetWorkRequest handles only the submit reply: it shows the server message and closes the
 * screen when errCode is 0.
 */
package com.example.cloudlibrary.bean;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.example.cloudlibrary.json.department.DepartmentItem;
import com.example.cloudlibrary.json.postType.PostListItem;
import com.example.cloudlibrary.ui.founder.PostTypeListActivity;
import com.example.data_library.InterfaceAddress;

import java.util.HashMap;
import java.util.Map;

public class AddOrganizationBean extends BaseDataBean<BaseActivitys> implements RippleView.OnRippleCompleteListener {
    RippleView rv_organization_department, rv_organization_post;
    EditText organization_num;
    TextView tv_organization_department, tv_organization_post;
    DepartmentItem content;
    /**
     * content and postListItem are the picked objects whose ids are submitted. The labels only
     * show their names.
     */
    PostListItem postListItem;
    // Which picker was opened last: "department" or "posts"
    String type = "";

    /**
     * Every success reply is parsed as a Result whatever wat is. A failure dismisses the dialog
     * and shows a fixed toast.
     */
    NetWorkRequest netWorkRequest = new NetWorkRequest(activity, new INetWorkData() {
        @Override
        public void success(String obj, int wat) {
            activity.dismissDialog();
            Result result = JSON.parseObject(obj, Result.class);
            Toast.makeText(activity, result.getMsg(), Toast.LENGTH_LONG).show();
            if (result.getErrCode() == 0)
                activity.finish();
        }

        @Override
        public void accessFailure(int wat) {
            activity.dismissDialog();
            Toast.makeText(activity, "提交失败请重试.", Toast.LENGTH_LONG).show();
        }
    });

    public AddOrganizationBean(BaseActivitys activity, MyHandler myHandler) {
        super(activity, myHandler);
        initViews();
    }

    @Override
    public void initViews() {
        rv_organization_department = (RippleView) activity.getView(R.id.rv_organization_department);
        rv_organization_department.setOnRippleCompleteListener(this);
        rv_organization_post = (RippleView) activity.getView(R.id.rv_organization_post);
        rv_organization_post.setOnRippleCompleteListener(this);
        tv_organization_department = (TextView) activity.getView(R.id.tv_organization_department);
        tv_organization_post = (TextView) activity.getView(R.id.tv_organization_post);
        organization_num = (EditText) activity.getView(R.id.organization_num);
    }

    @Override
    public void initDate() {

    }

    @Override
    public void onComplete(RippleView rippleView) {
        Bundle bundle;
        int id = rippleView.getId();
        // type is set before the list opens so the result can be routed. Tapping the other row
        // later overwrites it.
        if (id == R.id.rv_organization_department) {
            bundle  =new Bundle();
            bundle.putString("type", "department");
            type = "department";
            activity.openActivity(PostTypeListActivity.class, bundle, 100);
        } else if (id == R.id.rv_organization_post) {
            bundle  =new Bundle();
            bundle.putString("type", "posts");
            type = "posts";
            activity.openActivity(PostTypeListActivity.class, bundle, 100);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception while reading the result is caught and ignored, such as a null intent when
        // the list closes without a pick. Earlier picks and labels then stay as they were.
        try {
            // Example: after tapping the post row type is "posts", so the extra is cast to
            // PostListItem and its name goes into tv_organization_post.
            if (100 == requestCode) {
                if (type.equals("department")){
                    content = (DepartmentItem) data.getExtras().getSerializable("content");
                    tv_organization_department.setText(content.getName());
                }else if(type.equals("posts")){
                    postListItem = (PostListItem) data.getExtras().getSerializable("content");
                    tv_organization_post.setText(postListItem.getName());
                }
            }
        } catch (Exception e) {

        }
    }

    public void submitDate() {
        // Only the first empty field is reported. The department and post checks read label text,
        // which onActivityResult sets together with the picked object.
        if (TextUtils.isEmpty(tv_organization_department.getText())) {
            Toast.makeText(activity, "请选择部门名称.", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(tv_organization_post.getText())) {
            Toast.makeText(activity, "请选择岗位名称.", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(organization_num.getText())) {
            Toast.makeText(activity, "请填写编制人数.", Toast.LENGTH_LONG).show();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("department_id", content.getId());
            map.put("post_id", postListItem.getId());
            // The headcount is sent as the raw input string, not converted to a number.
            map.put("number", organization_num.getText().toString());
            activity.showDialog("提交中...");
            InterfaceAddress.getInstance().addCompanyEstablishment(netWorkRequest, map);
        }
    }
}
