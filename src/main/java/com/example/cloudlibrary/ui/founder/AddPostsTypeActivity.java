/*
 * Form for creating a job-post type or editing an existing one, chosen by the "type" extra. In
 * "modify" mode the passed PostTypeContentContent fills in the fields and supplies the id, sort
 * and status for the update; otherwise only name and introduce are sent. The submit button
 * validates the input, builds the request map and calls the add or modify endpoint through
 * netWorkRequest. That callback shows the server message and closes the screen on success.
 */
package com.example.cloudlibrary.ui.founder;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivitys;
import com.example.base_library.Result;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.postType.PostTypeContentContent;
import com.example.data_library.InterfaceAddress;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AddPostsTypeActivity extends BaseActivitys implements RippleView.OnRippleCompleteListener {
    RippleView submit_data;
    EditText gw_name, gw_explain;
    String type;
    PostTypeContentContent contentContent;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_post_type;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        TextView base_title = (TextView) getView(R.id.base_title);
        base_title.setText("添加岗位类型");

        Bundle bundle = getIntent().getExtras();
        // A missing "type" extra makes the equals calls here and in onComplete throw, so callers
        // must always pass it.
        type = bundle.getString("type");
        if (type.equals("modify"))
            contentContent = (PostTypeContentContent) bundle.getSerializable("content");

        submit_data = (RippleView) getView(R.id.submit_data);
        gw_name = (EditText) getView(R.id.gw_name);
        gw_explain = (EditText) getView(R.id.gw_explain);
        if (contentContent != null) {
            gw_explain.setText(contentContent.getIntroduce());
            gw_name.setText(contentContent.getName());
        }
        submit_data.setOnRippleCompleteListener(this);
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // The name is checked before the explanation, so each tap reports only the first missing
        // field.
        if (TextUtils.isEmpty(gw_name.getText()))
            Toast.makeText(this, "请填写岗位类型名称", Toast.LENGTH_LONG).show();
        else if (TextUtils.isEmpty(gw_explain.getText()))
            Toast.makeText(this, "请填写岗位类型说明", Toast.LENGTH_LONG).show();
        else {
            Map<String, Object> map = new HashMap<>();
            map.put("name", gw_name.getText().toString());
            // Carries over the existing record's id, sort and status so the update keeps them.
            // contentContent is set only in modify mode, which matches this branch.
            if (type.equals("modify")) {
                map.put("id", contentContent.getId());
                map.put("sort", contentContent.getSort());
                map.put("status", contentContent.getStatus());
            }
            map.put("introduce", gw_explain.getText().toString());
            showDialog("数据提交中...");
            if (type.equals("modify"))
                InterfaceAddress.getInstance().modifyCompanyPostType(netWorkRequest, map);
            else
                InterfaceAddress.getInstance().addCompanyPostType(netWorkRequest, map);
        }
    }

    /**
     * Built as a field initializer, so it already exists when initAfter runs and onComplete can
     * use it.
     */
    NetWorkRequest netWorkRequest = new NetWorkRequest(this, new INetWorkData() {
        @Override
        public void success(String obj, int wat) {
            dismissDialog();
            Result result = new Gson().fromJson(obj, Result.class);
            Toast.makeText(myContext, result.getMsg(), Toast.LENGTH_LONG).show();
            // errCode 0 closes the screen. Any other code leaves the form open with the server
            // message shown.
            if (result.getErrCode() == 0)
                finish();
        }

        @Override
        public void accessFailure(int wat) {
            // A failed request only closes the dialog, leaving the form as it was so the user can
            // try again.
            dismissDialog();
        }
    });
}
