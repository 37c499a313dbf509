/*
 * Shows an employee's monthly sales targets over a date range and lets users with the right
 * authority save them. One row with amount 0 is built for each month from startTime to endTime.
 * The saved months are then loaded (message 100), and their amounts and units are merged into the
 * rows by year and month. Submit posts the adapter's list (message 101) and closes the screen when
 * the reply has content. `modify`, derived from the current authority, controls whether submit and
 * the total-amount popup do anything.
 */
package com.example.cloudlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.base_library.BaseActivity;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.token.MyToken;
import com.example.base_library.utils.TimeUtil;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.EmployeeTargetAdapter;
import com.example.cloudlibrary.json.salesTarget.SalesStaffSales;
import com.example.cloudlibrary.json.salesTarget.SalesTargetPerson;
import com.example.cloudlibrary.json.salesTarget.TargetPerson;
import com.example.control_library.MyLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 员工销售目标计划界面
 */

public class EmployeeTargetActivity extends BaseActivity {

    TextView st_year, st_money, st_title, st_unit;
    RecyclerView target_list;
    /**
     * All of these come from the launching screen. duuid forms the path of both the load request
     * and the save request.
     */
    String uuid, duuid, name, startTime, endTime, amount, saleUnit;
    int position;
    /**
     * Starts false and becomes true only through one of the authority checks in initAfter.
     */
    Boolean modify = false;

    EmployeeTargetAdapter adapter;

    SalesStaffSales sales;

    /**
     * Read-only flag passed to the adapter; `sales` is read from the bundle only when this flag is
     * set.
     */
    boolean look;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_employee_target;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        uuid = bundle.getString("uuid");
        duuid = bundle.getString("duuid");
        name = bundle.getString("name");
        position = bundle.getInt("position");
        startTime = bundle.getString("startTime");
        endTime = bundle.getString("endTime");
        amount = bundle.getString("amount");
        saleUnit = bundle.getString("saleUnit");
        look = bundle.getBoolean("look");
        if (look) {
            sales = (SalesStaffSales) bundle.getSerializable("sales");
        }
        st_title = (TextView) findViewById(R.id.st_title);
        st_title.setText(name + "的销售目标");
        st_year = (TextView) findViewById(R.id.st_year);
        st_money = (TextView) findViewById(R.id.st_money);
        st_unit = (TextView) findViewById(R.id.st_unit);
        target_list = (RecyclerView) findViewById(R.id.target_list);

        // The header shows the range, the total amount and the unit as passed in, without any
        // recalculation.
        st_year.setText(startTime + "~" + endTime);
        st_money.setText(amount);
        st_unit.setText(saleUnit);
        target_list.setLayoutManager(MyLayoutManager.getLayoutManager(1, this));

        try {
            // A company account, a main employee or a manager can edit. If any lookup throws, for
            // example because there is no authority loaded, modify stays false.
            if (AuthorityBean.getInstance().getAuthority().getContent().getCompany() != null) {
                modify = true;
            } else if (AuthorityBean.getInstance().getAuthority().getContent().getEmployee().getIs_main() == 1) {
                //主管
                modify = true;
            } else if (AuthorityBean.getInstance().getAuthority().getContent().getEmployee().getIs_manager() == 1) {
                //经理
                modify = true;
            }
        } catch (Exception e) {
        }


        // startDate is split on "-", taking part 0 as the year and part 1 as the month;
        // Long.valueOf turns a month part like "04" into 4.
        ArrayList<Map<String, Object>> timeMap = TimeUtil.getInstance().getDateRange(startTime, endTime);
        for (Map<String, Object> tMap : timeMap) {
            String[] tiems = ((String) tMap.get("startDate")).split("-");
            TargetPerson person = new TargetPerson();
            person.setMonth(Long.valueOf(tiems[1]));
            person.setYear(Long.valueOf(tiems[0]));
            person.setAmount(0.0);
            arrayList.add(person);
        }
        // The adapter shows the zero rows at once; the server amounts replace them once message
        // 100 arrives.
        adapter = new EmployeeTargetAdapter(this, look);
        adapter.setArrayList(arrayList);
        target_list.setAdapter(adapter);


        showDialog("数据读取中...");
        //查询全年销售目标
        myStringRequest("http://203.0.113.10:37777/api/sale-decompose/employee/" + duuid + "/month", MyToken.getInstance().getToken(), 100);

    }

    /**
     * 设置销售金额
     */
    public void settingMoney(View view) {

        // Does nothing unless the user may edit and `sales` was passed, which only happens in
        // read-only mode.
        if (modify && sales != null) {
            //弹出底部框
            Bundle bundles = new Bundle();
            bundles.putString("type", "3");
            bundles.putString("uuid", uuid);
            bundles.putString("uuid1", sales.getSale().getSale().getUuid());
            bundles.putInt("position", position);
            bundles.putSerializable("sales", sales);
            openActivity(PopupSubmitWindow.class, bundles);
        }
    }

    /**
     * 提交数据
     */
    public void submit(View view) {
        if (modify) {
            showDialog("保存中...");
            Map<String, Object> map = new HashMap<>();
            // Posts the adapter's current list, so it includes any edits made through the adapter.
            map.put("monthFormList", adapter.getArrayList());
            myStringRequestPost("http://203.0.113.10:37777/api/sale-decompose/employee/" + duuid + "/month", map, MyToken.getInstance().getToken(), 101);
        }
    }

    /**
     * Built once in initAfter; the load reply updates these same row objects in place.
     */
    ArrayList<TargetPerson> arrayList = new ArrayList<>();

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // The dialog is closed before the reply is examined, so every outcome, including failure,
        // clears it.
        dismissDialog();
        if (msg.what == 100) {
            Gson gson = new Gson();
            SalesTargetPerson person = gson.fromJson(msg.obj.toString(), SalesTargetPerson.class);
            if (person.getContent() != null && person.getContent().size() > 0) {
                // Each returned month updates the row with the same year and month. Rows with no
                // match keep 0.0, and returned months outside the range are ignored.
                for (int i = 0; i < person.getContent().size(); i++) {
                    for (int j = 0; j < arrayList.size(); j++) {
                        if (arrayList.get(j).getYear() == person.getContent().get(i).getYear() && arrayList.get(j).getMonth() == person.getContent().get(i).getMonth()) {
                            arrayList.get(j).setAmount(person.getContent().get(i).getAmount());
                            arrayList.get(j).setSaleUnit(person.getContent().get(i).getSaleUnit());
                        }
                    }
                }
                adapter.setArrayList(arrayList);
            }
        } else if (msg.what == 101) {
            Gson gson = new Gson();
            SalesTargetPerson person = gson.fromJson(msg.obj.toString(), SalesTargetPerson.class);
            Toast.makeText(EmployeeTargetActivity.this, person.getMsg(), Toast.LENGTH_LONG).show();
            // The screen closes only when the save reply carries content; otherwise it stays open
            // with the server message.
            if (person.getContent() != null && person.getContent().size() > 0) {
                finish();
            }
        } else if (msg.what == 2) {

            // Shown for message 2, which is one of the codes the base request helper delivers
            // here.
            Toast.makeText(EmployeeTargetActivity.this, "数据请求失败，请重试?", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with code 100 updates a single row by position with the returned amount and
        // unit. If the result has no data, the exception is swallowed and the rows are left as
        // they are.
        if (requestCode == 100) {
            try {
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("position");
                String amount = bundle.getString("amount");
                String saleUnit = bundle.getString("saleUnit");
                if (adapter != null)
                    adapter.refreshItem(position, amount, saleUnit);
            } catch (Exception e) {

            }
        }
    }
}
