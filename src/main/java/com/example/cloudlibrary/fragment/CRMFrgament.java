/*
 * Shows the CRM home tab. initAfter binds the shortcut buttons, the target and subordinate cards,
 * a three-row employee list and a pull-to-refresh scroll view, then calls lazyLoad. Replies come
 * back through onHandleMessage, keyed by request code. Code 100 is the analysis summary: it fills
 * the personal target card, the shortcut and month views and the subordinate list, then sends
 * request 102. Code 102 lists the departments the user is in charge of; when the user's own
 * department is among them, the card is overwritten with department figures. Code 103 stores a
 * reloaded Authority. departmentFt records which target the card shows, and onClick uses it to
 * pick the screen to open.
 */
package com.example.cloudlibrary.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.AppConfig;
import com.example.base_library.BaseFragment;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.utils.TimeUtil;
import com.example.cloudlibrary.CloudMainTab;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.CRMFragmentAdapter;
import com.example.cloudlibrary.json.crm.CRMContentSales;
import com.example.cloudlibrary.json.crm.CRMDepartment;
import com.example.cloudlibrary.json.crm.CRMDepartmentContent;
import com.example.cloudlibrary.json.crm.CRMHome;
import com.example.cloudlibrary.ui.EmployeeTargetActivity;
import com.example.cloudlibrary.ui.MyEmployeeListActivity;
import com.example.cloudlibrary.ui.SalesTargetActivity;
import com.example.cloudlibrary.viewHolder.CRMMonthIndex;
import com.example.cloudlibrary.viewHolder.CRMShortcutOperation;
import com.example.control_library.MyLayoutManager;
import com.example.jswcrm.ui.MyClientActivity;
import com.example.jswcrm.ui.OrdersLIstActivity;
import com.example.jswcrm.ui.VisitClientListActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

public class CRMFrgament extends BaseFragment implements RippleView.OnRippleCompleteListener,
        View.OnClickListener {

    RippleView oa_submit, crm_client, crm_more, crm_order, crm_visit;
    TextView employee_year, employee_target_money, target_unit1, department_number;
    RecyclerView employee_list;
    CRMFragmentAdapter adapter;
    CRMShortcutOperation shortcutOperation;
    CRMMonthIndex monthIndex;
    PullToRefreshScrollView mScrollView;
    CRMHome crmHome;
    CardView department_cv, subordinate_cv;
    LinearLayout subordinate_ll;
    

    /**
     * True only while the target card shows the department figures from reply 102; reply 100 sets
     * it back to false.
     */
    Boolean departmentFt=false;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_crm;
    }


    @Override
    public void initAfter(Bundle savedInstanceState) {
        subordinate_ll=(LinearLayout) findViewById(R.id.subordinate_ll);
        subordinate_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // Passes the full subordinate list, not just the three rows shown.
                bundle.putSerializable("sales",crmHome.getContent().getSales());
                openActivity(MyEmployeeListActivity.class,bundle);
            }
        });
        oa_submit = (RippleView) findViewById(R.id.oa_submit);
        oa_submit.setOnRippleCompleteListener(this);
        crm_client = (RippleView) findViewById(R.id.crm_client);
        crm_client.setOnRippleCompleteListener(this);
        crm_more = (RippleView) findViewById(R.id.crm_more);
        crm_more.setOnRippleCompleteListener(this);
        crm_order = (RippleView) findViewById(R.id.crm_order);
        crm_order.setOnRippleCompleteListener(this);
        crm_visit = (RippleView) findViewById(R.id.crm_visit);
        crm_visit.setOnRippleCompleteListener(this);
        department_number = (TextView) findViewById(R.id.department_number);

        employee_list = (RecyclerView) findViewById(R.id.employee_list);
        employee_list.setLayoutManager(MyLayoutManager.getLayoutManager(RecyclerView.VERTICAL, getActivity()));
        adapter = new CRMFragmentAdapter(getActivity());
        employee_list.setAdapter(adapter);

        shortcutOperation = (CRMShortcutOperation) findViewById(R.id.shortcutOperation);
        monthIndex = (CRMMonthIndex) findViewById(R.id.monthIndex);

        //上拉下拉刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollView);
        // BOTH lets a pull from either end reload the whole summary; there is no paging.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
               lazyLoad();
            }
        });
        employee_year = (TextView) findViewById(R.id.employee_year);
        employee_target_money = (TextView) findViewById(R.id.employee_target_money);
        target_unit1 = (TextView) findViewById(R.id.target_unit1);

        department_cv = (CardView) findViewById(R.id.department_cv);
        department_cv.setOnClickListener(this);
        // Both cards stay hidden until reply 100 decides whether they have data.
        department_cv.setVisibility(View.GONE);

        subordinate_cv=(CardView)findViewById(R.id.subordinate_cv);
        subordinate_cv.setVisibility(View.GONE);
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // The reply is handled in onHandleMessage under code 100.
        myStringRequest("http://203.0.113.10:37777/api/analysis", MyToken.getInstance().getToken(), 100);

    }


    @Override
    public void onComplete(RippleView rippleView) {
        int i = rippleView.getId();
        if (i == R.id.oa_submit) {
            // The host must be a CloudMainTab; forwarding this bottom-menu ripple acts as if that
            // menu item had been tapped.
            CloudMainTab mt = (CloudMainTab) getActivity();
            mt.onComplete((RippleView) mt.findViewById(R.id.bottom_menu_rv1));

        } else if (i == R.id.crm_client) {
            // The client list needs a cached Authority. If none is cached, the first tap only
            // reloads it (code 103), and a second tap opens the list.
            if (AuthorityBean.getInstance().getAuthority()!=null) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                openActivity(MyClientActivity.class, bundle);
            }else{
                //重新加载人力资源
                getEmployee();
            }
        } else if (i == R.id.crm_more) {
            // Launched by class name, so this screen is started without referencing its class
            // here.
            AppConfig.getStartActivityIntent(getActivity(),"com.example.jswcrm.ui.CRMHemoMoreActivity");

        } else if (i == R.id.crm_order) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "3");
            openActivity(OrdersLIstActivity.class, bundle);
        } else if (i == R.id.crm_visit) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "0");
            openActivity(VisitClientListActivity.class,bundle);
        }
    }


    void getEmployee() {
        showDialog("客户信息整理中...");
        // The reply is handled in onHandleMessage under code 103.
        myStringRequest("http://203.0.113.10:37777/api/employee", MyToken.getInstance().getToken(), 103);
    }


    @Override
    public void onHandleMessage(Message msg) {
        // Every reply, whatever its code, closes the dialog and ends the pull-to-refresh
        // indicator.
        super.onHandleMessage(msg);
        dismissDialog();
        mScrollView.onRefreshComplete();
        if (msg.what == 103) {
            Gson gson = new Gson();
            Authority authority = gson.fromJson(msg.obj.toString(), Authority.class);
            employeeUiThread(authority);
        } else if (msg.what == 100) {
            Gson gson = new Gson();
            crmHome = gson.fromJson(msg.obj.toString(), CRMHome.class);
            // With no content, nothing on screen changes and request 102 is not sent.
            if (crmHome.getContent() != null) {

                // Request 102 is queued first, but its reply arrives as a later message, so it is
                // handled after this branch finishes filling the card.
                myStringRequest("http://api.example/public/department/chargeDepartment" +
                        "?uid=" + UserInformation.getInstance().getUserInformationContent().getUid().toString(), MyToken.getInstance().getToken(), 102);
                if (crmHome.getContent().getSale()!=null) {
                    // If no inner sale target exists, the label shows the formatted creation time;
                    // otherwise it shows the target's name.
                    employee_year.setText(crmHome.getContent().getSale().getSale() == null ?
                            TimeUtil.getInstance().getDateToStringNoH(crmHome.getContent().getSale().getCreateTime()) :
                            crmHome.getContent().getSale().getSale().getName());
                    employee_target_money.setText(String.valueOf(crmHome.getContent().getSale().getAmount()));
                    target_unit1.setText(crmHome.getContent().getSale().getSaleUnit());
                    department_cv.setVisibility(View.VISIBLE);
                    // Reset on every summary load, so the personal target is assumed until reply
                    // 102 finds a matching department.
                    departmentFt=false;
                }else{
                    department_cv.setVisibility(View.GONE);
                }
                shortcutOperation.initData(crmHome.getContent());
                monthIndex.initData(crmHome.getContent());
                if (crmHome.getContent().getSales() != null) {

                    // Only the first three subordinates are listed: with 5 subordinates, rows 0 to
                    // 2 are shown while department_number still reads "5人".
                    if (crmHome.getContent().getSales().size() <= 3) {
                        adapter.setSalesArrayList(crmHome.getContent().getSales());
                    } else {
                        ArrayList<CRMContentSales> arrayList = new ArrayList<>();
                        for (int i = 0; i < 3; i++) {
                            arrayList.add(crmHome.getContent().getSales().get(i));
                        }
                        adapter.setSalesArrayList(arrayList);
                    }
                    // The subordinate card is shown only when at least one subordinate exists.
                    if (crmHome.getContent().getSales()!=null&&crmHome.getContent().getSales().size()>0){
                        subordinate_cv.setVisibility(View.VISIBLE);
                    }else{
                        subordinate_cv.setVisibility(View.GONE);
                    }
                    department_number.setText(String.valueOf(crmHome.getContent().getSales().size())+"人");
                }
            }

        } else if (msg.what == 102) {
            CRMDepartment crmDepartment = new Gson().fromJson(msg.obj.toString(), CRMDepartment.class);
            //此处遍历是否为部门
            if (crmDepartment.getContent() != null && crmDepartment.getContent().size() > 0) {
                Authority au = AuthorityBean.getInstance().getAuthority();
                // If any link in the Authority chain is missing, own is null, nothing matches, and
                // the personal target stays on the card.
                Integer own = au == null || au.getContent() == null || au.getContent().getEmployee() == null
                        ? null : au.getContent().getEmployee().getDepartment_id();
                for (CRMDepartmentContent c : crmDepartment.getContent()) {
                    if (own != null && c.getId() == own.intValue()) {
                        // If department sale data is missing, the exception is only printed:
                        // fields set before the failure stay set and departmentFt keeps its
                        // previous value.
                        try{
                        //是部门将数据显示在目标处
                        employee_year.setText(crmHome.getContent().getDepartmentSale().getSale() == null ?
                                TimeUtil.getInstance().getDateToStringNoH(crmHome.getContent().getDepartmentSale().getCreateTime()) :
                                crmHome.getContent().getDepartmentSale().getSale().getName());
                        employee_target_money.setText(String.valueOf(crmHome.getContent().getDepartmentSale().getAmount()));
                        target_unit1.setText(crmHome.getContent().getDepartmentSale().getSaleUnit());
                        department_cv.setVisibility(View.VISIBLE);
                        departmentFt=true;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Stops at the first department whose id equals the user's own department.
                        break;
                    }
                }
            }
        } else if (msg.what == 104) {
        }
    }

    void employeeUiThread(Authority eif) {
        // Cached globally, so the next crm_client tap finds an Authority and opens the client
        // list.
        AuthorityBean.getInstance().setAuthority(eif);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.department_cv){
            // Department mode opens SalesTargetActivity with only the level flag. Personal mode
            // passes the inner target's fields, with the outer id as duuid. If there is no inner
            // target, nothing opens.
            if (departmentFt) {
                crmHome.getContent().getDepartmentSale().getOperationDepartmentId();
                Bundle bundle = new Bundle();
                bundle.putString("level","department");
                //部门
                openActivity(SalesTargetActivity.class, bundle);
            }else if (crmHome.getContent().getSale().getSale() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("uuid", crmHome.getContent().getSale().getSale().getUuid());
                bundle.putString("duuid", String.valueOf(crmHome.getContent().getSale().getId()));
                bundle.putString("name", crmHome.getContent().getSale().getSale().getName());
                bundle.putInt("position", 0);
                bundle.putString("startTime", crmHome.getContent().getSale().getSale().getStartTime());
                bundle.putString("endTime", crmHome.getContent().getSale().getSale().getEndTime());
                bundle.putString("amount", String.valueOf(crmHome.getContent().getSale().getSale().getAmount()));
                bundle.putString("saleUnit", crmHome.getContent().getSale().getSale().getSaleUnit());
                bundle.putBoolean("look", false);
                openActivity(EmployeeTargetActivity.class, bundle);
            }
        }
    }
}
