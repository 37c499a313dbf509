/*
 * Works either as the post type manager or as a picker for departments, posts, staff or post
 * codes. With no type, or type "post", a PostTypeBean drives the screen and reloads in onResume.
 * Otherwise initAfter builds a RecyclerView adapter, and onResume calls load, which fetches the
 * matching list through InterfaceAddress into netWorkRequest. That callback parses content.content
 * into the row class for the type and fills the adapter. Tapping a row calls pick, which returns
 * the row with result code 100. The add button opens AddPostsTypeActivity in manager mode and
 * AddPostsActivity otherwise.
 */
package com.example.cloudlibrary.ui.founder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.andexert.library.RippleView;
import com.example.base_library.BaseActivitys;
import com.example.base_library.BaseAdapter.MyCommonAdapter;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.SelectSettingManagementAdapter;
import com.example.cloudlibrary.bean.PostTypeBean;
import com.example.cloudlibrary.json.department.DepartmentItem;
import com.example.cloudlibrary.json.postType.PostCodeItem;
import com.example.cloudlibrary.json.postType.PostListItem;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.loadingView.LoadingPage;
import com.example.data_library.InterfaceAddress;
import com.example.jswcrm.json.staff.StaffListItemContent;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The company's post types: add, edit, delete, and pick one for the caller. With the "type" extra
 * "department", "posts", "staff" or "code" (post codes of "department_id" and "post_id") it lists
 * those instead and returns the tapped one (a code as "PostCode", else as "content").
 */
public class PostTypeListActivity extends BaseActivitys {
    /**
     * Non-null only in manager mode; the add button and onResume use its presence to choose a
     * path.
     */
    PostTypeBean postTypeBean;
    /**
     * Null or "post" means manager mode; in picker mode any type other than "department", "posts"
     * or "staff" is treated as post codes.
     */
    String type;
    MyCommonAdapter adapter;
    /**
     * Assigned only in picker mode.
     */
    LoadingPage mLoadingPage;

    /**
     * A single request object serves every load; the callback ignores wat, which load always sets
     * to 1.
     */
    NetWorkRequest netWorkRequest = new NetWorkRequest(this, new INetWorkData() {
        @Override
        public void success(String obj, int wat) {
            dismissDialog();
            List rows;
            try {
                // Maps content.content to the row class chosen by type. "code" and any unknown
                // type are parsed as PostCodeItem.
                rows = JSON.parseObject(obj).getJSONObject("content").getJSONArray("content").toJavaList((Class) ("department".equals(type) ? DepartmentItem.class
                        : "posts".equals(type) ? PostListItem.class : "staff".equals(type) ? StaffListItemContent.class : PostCodeItem.class));
            } catch (Exception e) {
                // Any failure while parsing, such as a missing content object, leaves an empty
                // list, so the loading page is shown instead of rows.
                rows = new ArrayList();
            }
            // Image 1 is used for a successful load and image 2 for accessFailure; the page shows
            // only when there are no rows.
            mLoadingPage.setLodingImg(1);
            mLoadingPage.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.setList(rows);
        }

        @Override
        public void accessFailure(int wat) {
            dismissDialog();
            mLoadingPage.setLodingImg(2);
            mLoadingPage.setVisibility(View.VISIBLE);
        }
    });

    @Override
    public int getLayoutResource() {
        return R.layout.activity_post_type_list;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        ((TextView) getView(R.id.base_title)).setText("department".equals(type) ? "选择部门" : "posts".equals(type) ? "选择岗位"
                : "staff".equals(type) ? "选择员工" : "code".equals(type) ? "选择岗位编码" : "岗位类型");
        TextView right_button = getView(R.id.right_button);
        right_button.setText("添加");
        // Only the staff picker hides the add button.
        right_button.setVisibility("staff".equals(type) ? View.GONE : View.VISIBLE);
        right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Manager mode adds a post type. Picker modes add their own kind, except that
                // codes open the "zw" establishment form.
                if (postTypeBean != null) {
                    bundle.putString("type", "add");
                    openActivity(AddPostsTypeActivity.class, bundle);
                } else {
                    bundle.putString("type", "code".equals(type) ? "zw" : type);
                    openActivity(AddPostsActivity.class, bundle);
                }
            }
        });
        if (type == null || type.equals("post")) {
            postTypeBean = new PostTypeBean(this, mHandler);
            // Manager mode ends setup here, so mLoadingPage and adapter stay null and onResume
            // goes through postTypeBean instead.
            return;
        }
        RecyclerView list = getView(R.id.mXRecyclerView);
        list.setLayoutManager(MyLayoutManager.getLayoutManager(this, 1));
        mLoadingPage = getView(R.id.mloadingPage);
        mLoadingPage.setVisibility(View.GONE);
        // Retry on the loading page runs the same request as onResume.
        mLoadingPage.setOnLoadReapplication(r -> load());
        if ("staff".equals(type)) {
            // Staff rows keep SelectSettingManagementAdapter's own binding; this only adds a tap
            // that picks the row.
            adapter = new SelectSettingManagementAdapter(this, R.layout.select_setting_management_item) {
                @Override
                protected void convert(ViewHolder holder, StaffListItemContent item, int position) {
                    super.convert(holder, item, position);
                    holder.itemView.setOnClickListener(v -> pick(item));
                }
            };
        } else {
            adapter = new MyCommonAdapter<Serializable>(this, R.layout.posts_management_item) {
                @Override
                protected void convert(ViewHolder holder, Serializable item, int position) {
                    ((TextView) holder.getView(R.id.post_name)).setText(item instanceof DepartmentItem ? ((DepartmentItem) item).getName()
                            : item instanceof PostListItem ? ((PostListItem) item).getName() : ((PostCodeItem) item).getPost_code());
                    ((RippleView) holder.getView(R.id.select_post)).setOnRippleCompleteListener(r -> pick(item));
                    // No picker row ever offers delete.
                    holder.getView(R.id.rv_delete).setVisibility(View.GONE);
                    RippleView rv_edit = holder.getView(R.id.rv_edit);
                    // Only post rows show the edit button, which reopens AddPostsActivity in
                    // modify mode with that row.
                    rv_edit.setVisibility(item instanceof PostListItem ? View.VISIBLE : View.GONE);
                    rv_edit.setOnRippleCompleteListener(r -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "posts");
                        bundle.putString("operation", "modify");
                        bundle.putSerializable("content", item);
                        openActivity(AddPostsActivity.class, bundle);
                    });
                }
            };
        }
        list.setAdapter(adapter);
    }

    void load() {
        showDialog("数据读取中...");
        if ("department".equals(type))
            InterfaceAddress.getInstance().getCompanyDepartmentList(netWorkRequest, 1);
        else if ("posts".equals(type))
            InterfaceAddress.getInstance().companyPost(netWorkRequest, 1);
        else if ("staff".equals(type))
            InterfaceAddress.getInstance().getStaffList(netWorkRequest, 1);
        else
            InterfaceAddress.getInstance().getCompanyPostCode(netWorkRequest, 1, String.valueOf(getIntent().getIntExtra("department_id", 0)),
                    String.valueOf(getIntent().getIntExtra("post_id", 0)));
    }

    void pick(Serializable item) {
        Intent it = new Intent();
        // Codes come back under "PostCode" and every other kind under "content", always with
        // result code 100.
        it.putExtra("code".equals(type) ? "PostCode" : "content", item);
        setResult(100, it);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so rows added or edited in screens opened from here show up on
        // return.
        if (postTypeBean != null)
            postTypeBean.initDate();
        else
            load();
    }
}
