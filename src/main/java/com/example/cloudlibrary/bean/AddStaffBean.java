/*
 * Drives the add-staff form. It binds the personal fields, a list of department/post rows and a
 * reporter picker. Each picker opens PostTypeListActivity with request code 100 and a "type"
 * extra. Before launching, it stores that same kind in the field `type` and the row index in
 * `positions`, which tells onActivityResult where the returned object goes. addAccount shows or
 * hides the account fields and sets whether they are required. submitData checks every input in a
 * fixed order and then builds the request map, or shows a toast and returns null.
 */
package com.example.cloudlibrary.bean;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.base_library.BaseActivitys;
import com.example.base_library.BaseDataBean;
import com.example.base_library.handle.MyHandler;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.DepartmentItemPostAdapter;
import com.example.cloudlibrary.json.department.DepartmentItem;
import com.example.cloudlibrary.json.postType.PostCodeItem;
import com.example.cloudlibrary.json.postType.PostListItem;
import com.example.cloudlibrary.json.staff.AccountMap;
import com.example.cloudlibrary.json.staff.ReporterMap;
import com.example.cloudlibrary.ui.founder.AddStaffActivity;
import com.example.cloudlibrary.ui.founder.PostTypeListActivity;
import com.example.control_library.MyLayoutManager;
import com.example.jswcrm.json.staff.StaffListItemContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddStaffBean extends BaseDataBean<BaseActivitys> {
    public EditText et_name, et_phone, et_id, et_account, et_pwd;
    public RippleView rv_select;
    public RecyclerView mRecyclerView;
    DepartmentItemPostAdapter adapter;
    public TextView tv_object;
    public LinearLayout ll_account, ll_pwd;
    /**
     * Every picker launch uses request code 100, so this field is the only record of which picker
     * a returned result belongs to; it holds one of "staff", "posts", "department" or "code".
     */
    String type = "";
    /**
     * Starts true, so the account name and password are required until addAccount(false, ...) is
     * called.
     */
    Boolean aBoolean = true;
    /**
     * Copied into AccountMap's type on every submit, whether or not the credentials are shown;
     * stays empty until addAccount runs.
     */
    String aType = "";
    /**
     * Index of the adapter row that the pending picker result fills; the staff picker leaves it
     * unchanged.
     */
    int positions;
    /**
     * Filled only by the staff picker; if no reporter is chosen, the empty string and an unfilled
     * ReporterMap are still submitted.
     */
    String report_staff_post_code = "";
    ReporterMap reporterMap = new ReporterMap();
    public AddStaffActivity addStaffActivity;

    public AddStaffBean(BaseActivitys activity, MyHandler mHandler) {
        super(activity, mHandler);
        // The cast throws ClassCastException if the bean is built with any activity other than
        // AddStaffActivity.
        addStaffActivity = (AddStaffActivity) activity;
        // Views are bound in the constructor, so every public view field is ready as soon as the
        // bean exists.
        initViews();
    }

    @Override
    public void initViews() {
        et_name = (EditText) activity.getView(R.id.et_name);
        et_phone = (EditText) activity.getView(R.id.et_phone);
        et_id = (EditText) activity.getView(R.id.et_id);
        tv_object = (TextView) activity.getView(R.id.tv_object);
        et_account = (EditText) activity.getView(R.id.et_account);
        et_pwd = (EditText) activity.getView(R.id.et_pwd);
        rv_select = (RippleView) activity.getView(R.id.rv_select);
        mRecyclerView = (RecyclerView) activity.getView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(MyLayoutManager.getLayoutManager(1, activity));
        ll_account = (LinearLayout) activity.getView(R.id.ll_account);
        ll_pwd = (LinearLayout) activity.getView(R.id.ll_pwd);
        adapter = new DepartmentItemPostAdapter(activity, R.layout.department_post_item);
        mRecyclerView.setAdapter(adapter);
        // Must run after the adapter is created above, because initDate registers its callbacks on
        // that adapter.
        initDate();
        rv_select.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Appends an empty row whose type defaults to "1", so submitData will demand a
                // post code for it.
                adapter.addData(new DepartmentItemPostItem());
            }
        });

        select_object = (RippleView) activity.getView(R.id.select_object);
        select_object.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Set before launching, so the returned StaffListItemContent is treated as the
                // reporter.
                type = "staff";
                Bundle bundle = new Bundle();
                bundle.putString("type", "staff");
                activity.openActivity(PostTypeListActivity.class, bundle, 100);
            }
        });
    }

    public RippleView select_object;

    @Override
    public void initDate() {
        adapter.setPostItem(new DepartmentItemPostAdapter.SelectPostItem() {
            @Override
            public void myOnClickItem(int position) {
                type = "posts";
                positions = position;
                Bundle bundle = new Bundle();
                bundle.putString("type", "posts");
                activity.openActivity(PostTypeListActivity.class, bundle, 100);
            }
        });

        adapter.setDepartmentItem(new DepartmentItemPostAdapter.SelectDepartmentItem() {
            @Override
            public void myOnClickItem(int position) {
                type = "department";
                positions = position;
                Bundle bundle = new Bundle();
                bundle.putString("type", "department");
                activity.openActivity(PostTypeListActivity.class, bundle, 100);
            }
        });

        adapter.setDeleteItem(new DepartmentItemPostAdapter.DeleteItem() {
            @Override
            public void myDelete(int position) {
                // The whole list is redrawn because removing a row shifts the index of every later
                // row.
                adapter.getDatas().remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setPostCode(new DepartmentItemPostAdapter.SelectPostCode() {
            @Override
            public void myCode(int position) {
                type = "code";
                positions = position;
                Bundle bundle = new Bundle();
                bundle.putString("type", "code");

                // The post-code picker needs both ids. For example, a row with a department but no
                // post shows the second toast and opens nothing; because no result comes back, the
                // "code" value already stored in `type` does no harm.
                if (adapter.getDatas().get(position).getOffice() == null) {
                    Toast.makeText(activity, "前选择部门后再试.", Toast.LENGTH_LONG).show();
                } else {
                    if (adapter.getDatas().get(position).getPost() == null) {
                        Toast.makeText(activity, "前选择岗位后再试.", Toast.LENGTH_LONG).show();
                    } else {
                        bundle.putInt("department_id", adapter.getDatas().get(position).getOffice().getId());
                        bundle.putInt("post_id", adapter.getDatas().get(position).getPost().getId());
                        activity.openActivity(PostTypeListActivity.class, bundle, 100);
                    }
                }
            }
        });
    }

    YoYo.YoYoString rope;

    /**
     * show=true fades both account rows in and makes them visible; false fades them out and sets
     * GONE. The flag also decides whether submitData checks and sends the credentials, and `rope`
     * keeps only the last animation handle.
     */
    public void addAccount(Boolean show, String type) {
        aBoolean = show;
        aType = type;
        if (show) {
            rope = YoYo.with(Techniques.FadeInUp)
                    .duration(600)
                    .playOn(ll_account);
            rope = YoYo.with(Techniques.FadeInUp)
                    .duration(600)
                    .playOn(ll_pwd);
            ll_account.setVisibility(View.VISIBLE);
            ll_pwd.setVisibility(View.VISIBLE);
        } else {
            rope = YoYo.with(Techniques.FadeOutDown)
                    .duration(600)
                    .playOn(ll_account);
            rope = YoYo.with(Techniques.FadeOutDown)
                    .duration(600)
                    .playOn(ll_pwd);
            ll_account.setVisibility(View.GONE);
            ll_pwd.setVisibility(View.GONE);
        }
    }

    /**
     * Only request code 100 is handled. Any exception is swallowed and the form is left unchanged,
     * including the case where data is null and getExtras throws.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (100 == requestCode) {
                Bundle bundle = data.getExtras();

                if (type.equals("department")) {
                    //选择的部门
                    DepartmentItem dt = (DepartmentItem) bundle.getSerializable("content");
                    adapter.getDatas().get(positions).setOffice(dt);
                    adapter.notifyItemChanged(positions);
                } else if (type.equals("posts")) {
                    //选择的岗位
                    PostListItem pt = (PostListItem) bundle.getSerializable("content");
                    adapter.getDatas().get(positions).setPost(pt);
                    adapter.notifyItemChanged(positions);
                } else if (type.equals("staff")) {
                    //选择的干部
                    StaffListItemContent st = (StaffListItemContent) bundle.getSerializable("content");
                    tv_object.setText(st.getName());
                    reporterMap.setName(st.getName());
                    reporterMap.setStaff_uuid(st.getStaff_uuid());
                    // The reporter's post code is kept apart from reporterMap and sent as its own
                    // map entry.
                    report_staff_post_code = st.getPost_code();
                } else if (type.equals("code")) {
                    //选择的岗位编码
                    PostCodeItem pc = (PostCodeItem) bundle.getSerializable("PostCode");
                    adapter.getDatas().get(positions).setPostNo(pc);
                    adapter.notifyItemChanged(positions);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Checks run in this order: name, phone, ID card, then account and password when aBoolean is
     * set, then the rows. The first failure shows a toast and returns null, so callers must treat
     * null as "do not submit".
     */
    public Map<String, Object> submitData() {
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

        Map<String, Object> accountMap = new HashMap<>();
        AccountMap am = new AccountMap();
        if (aBoolean) {
            if (TextUtils.isEmpty(et_account.getText())) {
                Toast.makeText(activity, "请输入账户名称.", Toast.LENGTH_LONG).show();
                return null;
            }
            if (TextUtils.isEmpty(et_pwd.getText())) {
                Toast.makeText(activity, "请输入账户密码.", Toast.LENGTH_LONG).show();
                return null;
            }
            am.setUsername(et_account.getText().toString());
            am.setPassword(et_pwd.getText().toString());
        }

        am.setType(aType);

        // At least one department/post row is required.
        if (adapter.getDatas() == null || adapter.getDatas().size() == 0) {
            Toast.makeText(activity, "请指定员工部门和岗位.", Toast.LENGTH_LONG).show();
            return null;
        }
        for (DepartmentItemPostItem dip : adapter.getDatas()) {
            if (dip.getOffice() == null) {
                Toast.makeText(activity, "请指定员工部门.", Toast.LENGTH_LONG).show();
                return null;
            }
            if (dip.getPost() == null) {
                Toast.makeText(activity, "请指定员工岗位.", Toast.LENGTH_LONG).show();
                return null;
            }
            // Only rows whose type is "1", the default, need a post code; rows of any other type
            // skip this check.
            if (dip.getType().equals("1")) {
                if(dip.getPostNo()==null) {
                    Toast.makeText(activity, "请选择岗位编码.", Toast.LENGTH_LONG).show();
                    return null;
                }
            }
        }
        List<DepartmentItemPostItem> list = adapter.getDatas();
        accountMap.put("posts", list);
        accountMap.put("account", am);
        accountMap.put("reporter", reporterMap);
        // stuffId is always sent as an empty string here.
        accountMap.put("stuffId", "");
        accountMap.put("report_staff_post_code", report_staff_post_code);
        accountMap.put("name", et_name.getText().toString());
        accountMap.put("phone", et_phone.getText().toString());
        accountMap.put("idCard", et_id.getText().toString());
        return accountMap;
    }
}
