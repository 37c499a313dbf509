package com.example.cloudlibrary.ui.founder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.base_library.BaseActivitys;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.bean.PostTypeBean;

/**
 * The company's post types: add, edit, delete, and pick one for the caller.
 */
public class PostTypeListActivity extends BaseActivitys {
    PostTypeBean postTypeBean;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_post_type_list;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        ((TextView) getView(R.id.base_title)).setText("岗位类型");
        TextView right_button = getView(R.id.right_button);
        right_button.setText("添加");
        right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "add");
                openActivity(AddPostsTypeActivity.class, bundle);
            }
        });
        postTypeBean = new PostTypeBean(this, mHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        postTypeBean.initDate();
    }
}
