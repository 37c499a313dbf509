/*
 * Shows the yearly sales target for either the company or the department level, chosen by the
 * "level" extra, with two tabs of SalesTargetFragment and a breadcrumb list below. initAfter binds
 * the views, registers a local receiver for "fragments" broadcasts, and picks the request url and
 * message code (100 for company, 101 for department). onResume fetches the target each time the
 * activity resumes, and onHandleMessage parses the reply with Gson, fills the amount and unit
 * labels, then calls selectTab(0). Drill-down broadcasts push fragments onto the back stack and
 * extend fgramentList, while resetFragmentsIfChanged tears the stack down when a different target
 * arrives.
 */
package com.example.cloudlibrary.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.base_library.BaseActivity;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.token.MyToken;
import com.example.base_library.utils.TimeUtil;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.SalesTargetNavigationAdapter;
import com.example.cloudlibrary.fragment.SalesTargetFragment;
import com.example.cloudlibrary.json.salesTarget.STNavigation;
import com.example.cloudlibrary.json.salesTarget.SalesDepartmentSales;
import com.example.cloudlibrary.json.salesTarget.SalesTarget;
import com.example.cloudlibrary.json.salesTarget.SalesTargetContent;
import com.example.cloudlibrary.json.salesTarget.SalesTargetDecompose;
import com.example.cloudlibrary.json.salesTarget.SalesTargetDecomposeContent;
import com.example.cloudlibrary.json.salesTarget.SalesTargetDecomposeList;
import com.example.cloudlibrary.json.salesTarget.SalesTargetDetails;
import com.example.control_library.MyLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.feezu.liuli.timeselector.TimeSelector;

public class SalesTargetActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView navigation_list;
    SalesTargetNavigationAdapter adapter;
    FrameLayout viewpager;
    /**
     * Breadcrumb entries shown by the adapter; each entry's position string is the list size at
     * the moment it was added, so it equals its index, which the "delete" branch relies on.
     */
    ArrayList<STNavigation> fgramentList = new ArrayList<>();
    TextView sales_framework, sales_department;
    LinearLayout company_ll, manager_title;
    /**
     * The two tab fragments, created lazily in selectTab and set back to null by
     * resetFragmentsIfChanged so the next selectTab rebuilds them with the new ids.
     */
    SalesTargetFragment framework, department;
    FragmentManager fragmentManager;
    TextView target_unit, target_amount, target_unit1, sales_target_modify, sales_year, company_target_money;
    TextView target_title, admin_title, targetYear, companyTargetYear;
    String company_uuid;
    String level;

    LocalBroadcastManager manageFragment;
    /**
     * pid is the department id passed to new fragments, "0" meaning the company root; type is set
     * to "2" in initAfter for both supported levels.
     */
    String pid = "0", type;
    /**
     * uuid is the current target's uuid; duuid is the id given to new fragments: equal to uuid at
     * company level, the decompose entry id at department level, and the sale id after an "add"
     * broadcast.
     */
    String uuid = "", duuid = "";
    String years;
    private BroadcastReceiver fragments = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String ty = bundle.getString("type");
            if (ty.equals("add")) {
                SalesDepartmentSales departmentSales = (SalesDepartmentSales) bundle.getSerializable("sales");
                // For "add", the back-stack name and the breadcrumb position are both
                // fgramentList.size() before appending, e.g. with only "所有" at index 0 the first
                // drill-down gets name "1" and position "1".
                pid = String.valueOf(departmentSales.getDepartment().getId());
                fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                duuid = String.valueOf(departmentSales.getSale().getId());
                transaction.replace(R.id.viewpager, new SalesTargetFragment(type, uuid, pid, duuid));
                transaction.addToBackStack(String.valueOf(fgramentList.size()));
                // The replace is committed only while the activity is alive, but the breadcrumb is
                // still appended below either way.
                if (!isFinishing() && !isDestroyed()) {
                    transaction.commitAllowingStateLoss();
                }
                fgramentList.add(new STNavigation(departmentSales.getDepartment().getName(), String.valueOf(fgramentList.size()), pid));
                if (adapter != null) {
                    adapter.setFgramentList(fgramentList);
                }
            } else if (ty.equals("delete")) {
                STNavigation stNavigation = (STNavigation) bundle.getSerializable("STNavigation");
                // Walks from the last index down to, but not including, the tapped position,
                // popping one back-stack entry and removing one breadcrumb per step; with four
                // entries and position 1 tapped, i runs 3 then 2, leaving two entries.
                int position = fgramentList.size() - 1;
                for (int i = position; i > Integer.valueOf(stNavigation.getPosition()); i--) {
                    if (!isFinishing()) {
                        fragmentManager.popBackStack();
                    }
                    fgramentList.remove(i);
                }
                if (adapter != null) {
                    adapter.setFgramentList(fgramentList);
                }
            } else if (ty.equals("modify")) {

            }
        }
    };
    SalesTarget salesTarget;
    String url = "";
    /**
     * Message code passed to myStringRequest and matched in onHandleMessage: 100 for the company
     * target, 101 for the department decomposition.
     */
    int wat = 100;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sales_target;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // The "level" extra must be present, since equals is called on it here and in several
        // later methods.
        level = getIntent().getExtras().getString("level");
        manageFragment = LocalBroadcastManager.getInstance(this);
        manageFragment.registerReceiver(fragments, new IntentFilter("fragments"));
        fragmentManager = getSupportFragmentManager();
        navigation_list = (RecyclerView) findViewById(R.id.navigation_list);
        navigation_list.setLayoutManager(MyLayoutManager.getLayoutManager(2, this));
        adapter = new SalesTargetNavigationAdapter(this);
        navigation_list.setAdapter(adapter);
        viewpager = (FrameLayout) findViewById(R.id.viewpager);
        sales_framework = (TextView) findViewById(R.id.sales_framework);
        sales_framework.setOnClickListener(this);
        sales_department = (TextView) findViewById(R.id.sales_department);
        sales_department.setOnClickListener(this);
        manager_title = (LinearLayout) findViewById(R.id.manager_title);
        admin_title = (TextView) findViewById(R.id.admin_title);
        sales_year = (TextView) findViewById(R.id.sales_year);
        sales_target_modify = (TextView) findViewById(R.id.sales_target_modify);
        targetYear = (TextView) findViewById(R.id.targetYear);
        companyTargetYear = (TextView) findViewById(R.id.companyTargetYear);
        company_target_money = (TextView) findViewById(R.id.company_target_money);
        company_ll = (LinearLayout) findViewById(R.id.company_ll);
        companyTargetYear.setText(TimeUtil.getInstance().getNowYear() + "公司年度总目标：");
        targetYear.setText(TimeUtil.getInstance().getNowYear());
        sales_year.setText(TimeUtil.getInstance().getNowYear());
        sales_target_modify.setVisibility(View.GONE);
        sales_target_modify.setOnClickListener(this);
        target_unit = (TextView) findViewById(R.id.target_unit);
        target_unit1 = (TextView) findViewById(R.id.target_unit1);
        target_amount = (TextView) findViewById(R.id.target_amount);
        target_title = (TextView) findViewById(R.id.target_title);
        // The company uuid comes from the company object when the authority has one, otherwise
        // from the employee record.
        if (AuthorityBean.getInstance().getAuthority().getContent().getCompany() != null) {
            company_uuid = AuthorityBean.getInstance().getAuthority().getContent().getCompany().getCompanyUUID();
        } else {
            company_uuid = AuthorityBean.getInstance().getAuthority().getContent().getEmployee().getCompany_uuid();
        }
        years = TimeUtil.getInstance().getNowYear();
        // For a level other than these two, type stays null, url stays empty and wat stays 100.
        if (level.equals("company")) {//公司级别
            type = "2";
            pid = "0";
            company_ll.setVisibility(View.GONE);
            manager_title.setVisibility(View.GONE);
            admin_title.setVisibility(View.VISIBLE);
            sales_target_modify.setVisibility(View.VISIBLE);
            target_title.setText("年度目标");
            wat = 100;
            // yearUrl reads level, company_uuid and years, so it is called only after all three
            // are assigned above.
            url = yearUrl();
        } else if (level.equals("department")) {//部门级别
            type = "2";
            company_ll.setVisibility(View.GONE);
            pid = String.valueOf(AuthorityBean.getInstance().getAuthority().getContent().getEmployee().getDepartment_id());
            if (AuthorityBean.getInstance().getAuthority().getContent().getEmployee().getIs_manager() == 1) {
                sales_target_modify.setVisibility(View.VISIBLE);
            }
            target_title.setText("部门目标");
            wat = 101;
            url = yearUrl();
            admin_title.setVisibility(View.VISIBLE);
            manager_title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from PopupSubmitWindow or the settings
        // screen, and when checkYear calls it directly after a year change.
        showDialog("初始化中...");
        myStringRequest(url, MyToken.getInstance().getToken(), wat);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        if (msg.what == 100) {//公司目标
            Gson gson = new Gson();
            salesTarget = gson.fromJson(msg.obj.toString(), SalesTarget.class);
            // Only the first element of the content list is used for the labels and the ids.
            if (salesTarget.getContent() != null && salesTarget.getContent().getContent() != null && salesTarget.getContent().getContent().size() > 0) {
                viewpager.setVisibility(View.VISIBLE);
                target_unit.setText(salesTarget.getContent().getContent().get(0).getSaleUnit());
                target_unit1.setText(salesTarget.getContent().getContent().get(0).getSaleUnit());
                if (salesTarget.getContent().getContent().get(0).getAmount() != null) {
                    target_amount.setText(String.valueOf(salesTarget.getContent().getContent().get(0).getAmount()));
                    company_target_money.setText(String.valueOf(salesTarget.getContent().getContent().get(0).getAmount()));
                }
                // Must run before uuid is overwritten, because it compares the new uuid with the
                // old one; in the other order the two would always match and nothing would reset.
                resetFragmentsIfChanged(salesTarget.getContent().getContent().get(0).getUuid());
                uuid = salesTarget.getContent().getContent().get(0).getUuid();
                duuid = uuid;
                // After a reset this re-creates the framework fragment with the new uuid and pid;
                // when the uuid is unchanged it just shows the existing fragment.
                selectTab(0);
            } else {
                // An empty company reply hides the fragment container and shows zero in the
                // default unit, while salesTarget keeps the empty response, so the modify button
                // takes its fallback path.
                viewpager.setVisibility(View.GONE);
                target_unit.setText("元");
                target_unit1.setText("元");
                target_amount.setText(String.valueOf("0"));
                company_target_money.setText("0");
            }
        } else if (msg.what == 101) {//部门目标分解
            Gson gson = new Gson();
            SalesTargetDecompose decompose = gson.fromJson(msg.obj.toString(), SalesTargetDecompose.class);
            if (decompose.getContent() != null && decompose.getContent().getContent() != null && decompose.getContent().getContent().size() > 0) {
                target_unit.setText(decompose.getContent().getContent().get(0).getSaleUnit());
                target_unit1.setText(decompose.getContent().getContent().get(0).getSaleUnit());
                if (decompose.getContent().getContent().get(0).getAmount() != null) {
                    target_amount.setText(String.valueOf(decompose.getContent().getContent().get(0).getAmount()));
                    company_target_money.setText(String.valueOf(decompose.getContent().getContent().get(0).getAmount()));
                }
                resetFragmentsIfChanged(decompose.getContent().getContent().get(0).getSale().getUuid());
                uuid = decompose.getContent().getContent().get(0).getSale().getUuid();
                duuid = String.valueOf(decompose.getContent().getContent().get(0).getId());
                selectTab(0);
            }
        }
    }

    /**
     * 更改目标
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100 carries the new amount and unit, which update the labels at once;
        // onResume then runs after this callback and fetches the stored values again.
        if (resultCode == 100) {
            Bundle bundle = data.getExtras();
            String amount = bundle.getString("amount");
            String saleUnit = bundle.getString("saleUnit");
            target_unit.setText(saleUnit);
            target_amount.setText(amount);
            company_target_money.setText(amount);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sales_framework) {
            selectTab(0);
        } else if (id == R.id.sales_department) {
            selectTab(1);
        } else if (id == R.id.sales_target_modify) {
            // salesTarget is assigned only from a code-100 reply, so at department level it stays
            // null and the click always ends in the toast branch.
            if (salesTarget != null && salesTarget.getContent() != null && salesTarget.getContent().getContent() != null && salesTarget.getContent().getContent().size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("uuid", salesTarget.getContent().getContent().get(0).getUuid());
                openActivity(PopupSubmitWindow.class, bundle, 100);
            } else {
                if (level.equals("company")) {
                    openActivity(SalesTargetSettingActivity.class);
                } else {
                    Toast.makeText(this, "还没有公司目标，请设置后再修改!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * 点选
     */
    public void selectTab(int postion) {
        // Both fragments are hidden first, then the chosen one is shown or created, all in one
        // transaction.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (postion) {
            case 0:
                sales_framework.setTextColor(Color.parseColor("#ffffff"));
                sales_framework.setBackgroundResource(R.drawable.sales_left_check);
                sales_department.setTextColor(Color.parseColor("#666666"));
                sales_department.setBackgroundResource(R.drawable.sales_right);
                if (framework == null) {
                    if (adapter != null) {
                        // The root "所有" breadcrumb is appended only when the framework fragment is
                        // first created, at the current list size, which is 0 after a reset.
                        fgramentList.add(new STNavigation("所有", String.valueOf(fgramentList.size()), pid));
                        adapter.setFgramentList(fgramentList);
                    }
                    framework = new SalesTargetFragment(type, uuid, pid, duuid);
                    // Both tabs are added with tag "0" and back-stack name "0"; the department tab
                    // below always uses type "2".
                    transaction.add(R.id.viewpager, framework, "0");
                    transaction.addToBackStack("0");
                } else {
                    transaction.show(framework);
                }
                break;
            case 1:
                sales_framework.setTextColor(Color.parseColor("#666666"));
                sales_framework.setBackgroundResource(R.drawable.sales_left);
                sales_department.setTextColor(Color.parseColor("#ffffff"));
                sales_department.setBackgroundResource(R.drawable.sales_right_check);
                if (department == null) {
                    department = new SalesTargetFragment("2", uuid, pid, duuid);
                    transaction.add(R.id.viewpager, department, "0");
                    transaction.addToBackStack("0");
                } else {
                    transaction.show(department);
                }
                break;
        }
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, at the cost of that change possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (department != null) transaction.hide(department);
        if (framework != null) transaction.hide(framework);
    }

    /** The targets of the chosen year for this level; other levels keep their url. */
    private String yearUrl() {
        // The company request needs the company uuid and the year; the department request sends
        // only the year.
        if (level.equals("company")) {
            return "http://203.0.113.10:37777/api/sale?companyUuid=" + company_uuid + "&year=" + years;
        } else if (level.equals("department")) {
            return "http://203.0.113.10:37777/api/sale-decompose?year=" + years;
        }
        return url;
    }

    private void resetFragmentsIfChanged(String newUuid) {
        // Returns early on the first load, when no tab fragment exists yet, or when the uuid is
        // unchanged; String.valueOf turns a null on either side into "null" so equals never runs
        // on null.
        if ((framework == null && department == null) || String.valueOf(newUuid).equals(String.valueOf(uuid))) {
            return;
        }
        if (!isFinishing()) {
            // Popping inclusively with a null name clears the whole back stack, which removes both
            // tab fragments and every drilled-down fragment.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        framework = null;
        department = null;
        fgramentList.clear();
        // pid goes back to the level's root: "0" for company, the employee's own department for
        // department level.
        pid = level.equals("company") ? "0" : String.valueOf(AuthorityBean.getInstance().getAuthority().getContent().getEmployee().getDepartment_id());
    }

    /**
     * 目标设置
     */
    public void manage(View view) {
        openActivity(SalesTargetSettingActivity.class);
    }

    /**
     * 按年显示
     */
    public void checkYear(View view) {
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // The year is taken as the part before the first "-" in the date part before the
                // first space of the selected time string.
                String[] times = time.split(" ");
                String[] t = times[0].split("-");
                sales_year.setText(t[0]);
                companyTargetYear.setText(t[0] + "公司年度总目标：");
                targetYear.setText(t[0]);
                years = t[0];
                // The url is rebuilt from the new year, and calling onResume directly shows the
                // loading dialog and repeats the request.
                url = yearUrl();
                onResume();
            }
        }, TimeUtil.getInstance().getNowTime(), "2038-12-31 00:00");
        timeSelector.show();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity outright instead of popping the fragment back stack;
        // moving back within a drill-down goes through the breadcrumb "delete" broadcast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manageFragment != null) {
            // Matches the registration made in initAfter; the null check covers a destroy that
            // happens before initAfter assigned the manager.
            manageFragment.unregisterReceiver(fragments);
        }
        fgramentList.clear();
    }
}
