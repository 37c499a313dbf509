/*
 * One screen for three forms, chosen by the "type" extra: a department, an establishment entry
 * ("zw") or a post. getLayoutResource stores type and picks the layout from it, and initAfter
 * reads that field to set the title and create exactly one bean helper, each given this activity
 * and mHandler. The shared submit button and onActivityResult both forward to whichever bean
 * exists.
 */
package com.example.cloudlibrary.ui.founder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivitys;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.bean.AddDepartmentBean;
import com.example.cloudlibrary.bean.AddOrganizationBean;
import com.example.cloudlibrary.bean.AddPostBean;
import com.example.cloudlibrary.json.postType.PostListItem;

/**
 * Adds a department ("type" "department"), an establishment entry ("zw") or a post (any other
 * type; "operation" "modify" edits the post in "content").
 */
public class AddPostsActivity extends BaseActivitys {
    /**
     * Assigned only in getLayoutResource; initAfter reads it without setting it again.
     */
    String type;
    AddDepartmentBean departmentBean;
    AddOrganizationBean organizationBean;
    /**
     * initAfter creates exactly one of these three beans, and the dispatch code tests them in this
     * order.
     */
    AddPostBean postBean;

    @Override
    public int getLayoutResource() {
        type = getIntent().getStringExtra("type");
        if ("department".equals(type))
            return R.layout.activity_add_department;
        // Anything other than "department" or "zw", including a null type, gets the post form.
        return "zw".equals(type) ? R.layout.activity_add_organization : R.layout.activity_add_posts;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        boolean modify = "modify".equals(bundle.getString("operation"));
        TextView base_title = getView(R.id.base_title);
        if ("department".equals(type)) {
            base_title.setText("添加部门");
            departmentBean = new AddDepartmentBean(this, mHandler);
        } else if ("zw".equals(type)) {
            base_title.setText("岗位编制");
            organizationBean = new AddOrganizationBean(this, mHandler);
        } else {
            base_title.setText(modify ? "修改岗位" : "添加岗位");
            postBean = new AddPostBean(this, mHandler);
            // In modify mode, the PostListItem under "content" fills in the form before editing.
            if (modify)
                postBean.setDate((PostListItem) bundle.getSerializable("content"));
        }
        ((RippleView) getView(R.id.submit_data)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Department and organization beans are tested first; postBean is the fallback,
                // and it is the one initAfter created when the other two are null.
                if (departmentBean != null)
                    departmentBean.submitDate();
                else if (organizationBean != null)
                    organizationBean.submitDate();
                else
                    postBean.submitPost();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data Intent stop here, so no bean is handed a null Intent.
        if (data == null)
            return;
        if (departmentBean != null)
            departmentBean.onActivityResult(requestCode, resultCode, data);
        else if (organizationBean != null)
            organizationBean.onActivityResult(requestCode, resultCode, data);
        else
            postBean.onActivityResult(requestCode, resultCode, data);
    }
}
