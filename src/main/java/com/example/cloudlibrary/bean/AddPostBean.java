/*
 * Backs a form for adding or editing a post, made of a name, an introduction and a category picked
 * from PostTypeListActivity. setDate switches it to edit mode by keeping the item and its category
 * id, and onActivityResult replaces that id with the picked category. submitPost requires the two
 * text fields. It then calls modifyCompanyPost with the item's id, sort and status, or
 * addCompanyPost for a new post. Replies are parsed with Gson, and a failed request only dismisses
 * the dialog without a message.
 */
package com.example.cloudlibrary.bean;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivitys;
import com.example.base_library.BaseDataBean;
import com.example.base_library.Result;
import com.example.base_library.handle.MyHandler;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.postType.PostListItem;
import com.example.cloudlibrary.json.postType.PostTypeContentContent;
import com.example.cloudlibrary.ui.founder.PostTypeListActivity;
import com.example.data_library.InterfaceAddress;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AddPostBean extends BaseDataBean<BaseActivitys> {

    EditText gw_name, gw_explain;
    TextView gw_type;
    RippleView select_type;
    /**
     * Category id sent with the post. setDate sets it from the item and each pick overwrites it.
     * It is 0 until either happens.
     */
    int post_category_id;
    PostListItem item;
    PostTypeContentContent contentContent;

    /**
     * The message is shown for every response; an add (tagged 100) or a modify (101) with errCode 0
     * closes the screen.
     */
    NetWorkRequest netWorkRequest = new NetWorkRequest(activity, new INetWorkData() {
        @Override
        public void success(String obj, int wat) {
            activity.dismissDialog();
            Result result = new Gson().fromJson(obj, Result.class);
            Toast.makeText(activity, result.getMsg(), Toast.LENGTH_LONG).show();
            if (wat == 100 || wat == 101) {
                if (result.getErrCode() == 0) {
                    activity.finish();
                }
            }
        }

        @Override
        public void accessFailure(int wat) {
            // No toast is shown on failure, so the user stays on the form without feedback.
            activity.dismissDialog();
        }
    });

    public AddPostBean(BaseActivitys activity, MyHandler myHandler) {
        super(activity, myHandler);
        initViews();
    }

    @Override
    public void initViews() {
        gw_name = (EditText) activity.getView(R.id.gw_name);
        gw_explain = (EditText) activity.getView(R.id.gw_explain);
        gw_type = (TextView) activity.getView(R.id.gw_type);
        select_type = (RippleView) activity.getView(R.id.select_type);
        // The single row always opens the post-category list with request code 100. No routing
        // state is kept because this screen has only one picker.
        select_type.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "post");
                activity.openActivity(PostTypeListActivity.class, bundle, 100);
            }
        });
    }

    @Override
    public void initDate() {

    }

    /**
     * gw_type is not set here, so in edit mode the category label stays blank until a pick,
     * although post_category_id already holds the item's category.
     */
    public void setDate(PostListItem item) {
        this.item = item;
        post_category_id = item.getPost_category_id();
        gw_name.setText(item.getName());
        gw_explain.setText(item.getIntroduce());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (100 == requestCode) {
            // A missing intent or extras throws and is caught. A null content extra is skipped, so
            // the earlier category id and label remain.
            try {
                contentContent = (PostTypeContentContent) data.getExtras().getSerializable("content");
                if (contentContent != null) {
                    gw_type.setText(contentContent.getName());
                    post_category_id = contentContent.getId();
                }
            } catch (Exception e) {

            }
        }
    }

    public void submitPost() {
        // Only the name and introduction are validated; an empty category label does not block
        // submission.
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(gw_name.getText())) {
            Toast.makeText(activity, "请填写岗位名称.", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(gw_explain.getText())) {
            Toast.makeText(activity, "请填写岗位简介.", Toast.LENGTH_LONG).show();
        } else {
            map.put("name", gw_name.getText().toString());
            map.put("introduce", gw_explain.getText().toString());
            // For a new post the "id" key carries the post category id. It stays 0 if neither an
            // item nor a pick set it.
            map.put("id", post_category_id);
            // An existing item is modified, otherwise a new post is added
            if (item != null) {
                activity.showDialog("修改中...");
                // A modified post is named by its own id; its category goes as post_category_id.
                map.put("id", item.getId());
                // Example: editing an item with id 12 and category 5 sends id 12 and
                // post_category_id 5, or the newly picked category, because the put above replaced
                // the category id first written under id.
                map.put("post_category_id", post_category_id);
                map.put("sort", item.getSort());
                map.put("status", item.getStatus());
                InterfaceAddress.getInstance().modifyCompanyPost(netWorkRequest, map);
            } else {
                activity.showDialog("添加中...");
                InterfaceAddress.getInstance().addCompanyPost(netWorkRequest, map);
            }
        }
    }
}
