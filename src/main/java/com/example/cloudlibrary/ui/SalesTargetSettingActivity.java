/*
 * Collects a sales target (fiscal year, start and end time, target unit, responsible staff,
 * products and whether department managers may see it) and posts it to the sales API. onClick
 * fills the MyTabButtonPlus fields through time pickers and a bottom wheel, or opens the staff
 * picker with request code 101; onComplete opens the product picker with request code 103, and
 * onActivityResult puts both results back on screen. keepSetting checks the fields one by one,
 * builds the request map and sends it with what code 100. onHandleMessage parses the reply as a
 * Result, shows its message and closes the screen when errCode is 0.
 */
package com.example.cloudlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.Result;
import com.example.base_library.Util;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.token.MyToken;
import com.example.base_library.utils.TimeUtil;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.SalesTargetSettingAdapter;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.MyTabButtonPlus;
import com.example.control_library.toggleButton.ToggleButton;
import com.example.data_library.contractSteps.staff.StaffSubmit;
import com.example.jswcrm.json.product.ProductListContentContent;
import com.example.jswcrm.ui.ContractSelectProductActivity;
import com.example.jswcrm.ui.LookOverDepartmentActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.feezu.liuli.timeselector.TimeSelector;

public class SalesTargetSettingActivity extends BaseActivity implements View.OnClickListener,RippleView.OnRippleCompleteListener {
    MyTabButtonPlus sales_year;
    MyTabButtonPlus sales_sTime;
    MyTabButtonPlus sales_eTime;
    MyTabButtonPlus sales_unit;
    RippleView sales_product;
    RecyclerView product_list;
    SalesTargetSettingAdapter adapter;
    ToggleButton sales_check;
    /**
     * Sent as openDepartmentManager; starts true and is rewritten by the toggle listener in
     * initAfter.
     */
    Boolean check=true;
    MyTabButtonPlus sales_task;
    /**
     * Passed as the "address" extra when the staff picker is opened.
     */
    String type;
    /**
     * Target unit options, filled on the first unit click only.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * The year picker only opens while this list is empty.
     */
    ArrayList<String> yearList = new ArrayList<>();
    /**
     * Staff chosen in the picker, sent as viewRanges; it starts empty, so a submit with no staff
     * chosen sends an empty list.
     */
    ArrayList<StaffSubmit> staffSubmits = new ArrayList<>() ;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sales_target_setting;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        sales_year = (MyTabButtonPlus) findViewById(R.id.sales_year);
        sales_year.setOnClickListener(this);
        sales_sTime = (MyTabButtonPlus) findViewById(R.id.sales_sTime);
        sales_sTime.setOnClickListener(this);
        sales_eTime = (MyTabButtonPlus) findViewById(R.id.sales_eTime);
        sales_eTime.setOnClickListener(this);
        //目标单位
        sales_unit = (MyTabButtonPlus) findViewById(R.id.sales_unit);
        sales_unit.setOnClickListener(this);
        //选择负责人
        sales_task = (MyTabButtonPlus) findViewById(R.id.sales_task);
        sales_task.setOnClickListener(this);
        //销售目标
        sales_product = (RippleView) findViewById(R.id.sales_product);
        sales_product.setOnRippleCompleteListener(this);
        product_list = (RecyclerView) findViewById(R.id.product_list);
        product_list.setLayoutManager(MyLayoutManager.getLayoutManager(1,this));
        adapter = new SalesTargetSettingAdapter(this);
        product_list.setAdapter(adapter);
        //是否对部门负责人开放
        sales_check = (ToggleButton) findViewById(R.id.sales_check);
        // The toggle state is stored inverted: on sets check to false and off sets it back to
        // true, so openDepartmentManager is always the opposite of what the toggle shows.
        sales_check.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    check=false;
                }else{
                    check=true;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sales_year) {
            if(yearList.size()<=0) {
                TimeSelector timeSelector = new TimeSelector(SalesTargetSettingActivity.this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // The picker returns date and time separated by a space; the date part is
                        // split on '-' and only its first piece, the year, is kept as the fiscal
                        // year.
                        String[] s1 = time.split(" ");
                        String[] s2 = s1[0].split("-");
                        sales_year.setContent(s2[0]);
                    }
                }, TimeUtil.getInstance().getNowTime(), "2038-12-31 00:00");
                timeSelector.show();
            }
        } else if (id == R.id.sales_sTime) {
            TimeSelector timeSelector = new TimeSelector(SalesTargetSettingActivity.this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    sales_sTime.setContent(time);
                }
            }, TimeUtil.getInstance().getNowTime(), "2038-12-31 00:00");
            timeSelector.show();
        } else if (id == R.id.sales_eTime) {
            TimeSelector timeSelectorE = new TimeSelector(SalesTargetSettingActivity.this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    sales_eTime.setContent(time);
                }
            }, TimeUtil.getInstance().getNowTime(), "2038-12-31 00:00");
            timeSelectorE.show();
        } else if (id == R.id.sales_unit) {
            // Filled only while empty, so repeated clicks do not add the three options again.
            if(arrayList.size()<=0){
                arrayList.add("万元");
                arrayList.add("千万");
                arrayList.add("亿元");
            }
            Util.alertBottomWheelOption(SalesTargetSettingActivity.this, arrayList, new Util.OnWheelViewClick() {
                @Override
                public void onClick(View view, int postion) {
                    // The wheel reports an index into arrayList, which maps straight to the unit
                    // text.
                    sales_unit.setContent(arrayList.get(postion));
                }
            });
        } else if (id == R.id.sales_task) {
            // The request code 101 used here is matched against resultCode in onActivityResult.
            Bundle bundle=new Bundle();
            bundle.putString("type","3");
            bundle.putString("selectType","1");
            bundle.putString("address",type);
            openActivity(LookOverDepartmentActivity.class,bundle,101);
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Request code 103 is matched in onActivityResult, which reads the chosen products from
        // the "content" extra.
        Bundle bundle=new Bundle();
        bundle.putString("pType","1");
        openActivity(ContractSelectProductActivity.class,bundle,103);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Product results are used only when the returned Intent and its extras exist; otherwise
        // the current adapter list stays as it is.
        if(requestCode==103){
            if(data!=null&&data.getExtras()!=null){
                ArrayList<ProductListContentContent> contentContent = (ArrayList<ProductListContentContent>) data.getExtras().getSerializable("content");
                adapter.setContentContents(contentContent);
            }
        }else if(101 == resultCode){
            staffSubmits = (ArrayList<StaffSubmit>) data.getExtras().getSerializable("staffSubmits");
            String conten="";
            if(staffSubmits!=null){
                // Names are joined with "、" and none follows the last, so three staff A, B and C
                // give "A、B、C"; an empty list leaves the field set to an empty string.
                for(int i=0;i<staffSubmits.size();i++){
                    if(i==staffSubmits.size()-1)
                        conten+=staffSubmits.get(i).getName();
                    else
                        conten+=staffSubmits.get(i).getName()+"、";
                }
                sales_task.setContent(conten);
            }
        }
    }

    /**
     * Checks year, start time, end time, unit and products in that order; the first empty one
     * shows a toast and nothing is sent. Staff are not checked, and amount is always sent as an
     * empty string.
     */
    public void keepSetting(View v){
        Map<String,Object> map=new HashMap<>();
        map.put("companyUuid", AuthorityBean.getInstance().getAuthority().getContent().getEmployee().getCompany_uuid());
        if(TextUtils.isEmpty(sales_year.getContent())){
            Toast.makeText(this,"请选择财年",Toast.LENGTH_LONG).show();
        }else{
            map.put("name",sales_year.getContent());
            if(TextUtils.isEmpty(sales_sTime.getContent())){
                Toast.makeText(this,"请选择开始时间",Toast.LENGTH_LONG).show();
            }else{
                // Both times pass through TimeUtil.dataOne before being put in the map, so the
                // server gets the converted form, not the shown text.
                map.put("startTime", TimeUtil.getInstance().dataOne(sales_sTime.getContent()));
                if(TextUtils.isEmpty(sales_eTime.getContent())){
                    Toast.makeText(this,"请选择结束时间",Toast.LENGTH_LONG).show();
                }else{
                    map.put("endTime", TimeUtil.getInstance().dataOne(sales_eTime.getContent()));
                    map.put("openDepartmentManager",check);
                    if(TextUtils.isEmpty(sales_unit.getContent())){
                        Toast.makeText(this,"请选择目标单位",Toast.LENGTH_LONG).show();
                    }else{
                        map.put("saleUnit",sales_unit.getContent());
                        map.put("amount","");
                        // At least one product must be chosen. The list in the adapter is sent as
                        // products, and staffSubmits goes along as viewRanges.
                        if(adapter!=null&&adapter.getContentContents().size()>0){
                            map.put("products",adapter.getContentContents());
                            map.put("viewRanges",staffSubmits);
                            showDialog("目标设置中...");
                            // What code 100 ties the reply to the branch in onHandleMessage; the
                            // dialog opened just before is closed there.
                            myStringRequestPost("http://203.0.113.10:37777/api/sale",map, MyToken.getInstance().getToken(),100);
                        }else{
                            Toast.makeText(this,"请选择目标产品",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // The progress dialog is dismissed for every message, whatever its code.
        dismissDialog();
        if(msg.what == 100){
            Gson gson=new Gson();
            Result result = gson.fromJson(msg.obj.toString(), Result.class);
            Toast.makeText(this,result.getMsg(),Toast.LENGTH_LONG).show();
            // Only errCode 0 closes the screen; any other code leaves the form filled in, so the
            // user can correct it and submit again.
            if(result.getErrCode()==0){
                finish();
            }
        }
    }
}
