/*
 * Collects the fields for a new warehouse, checks them and posts them to the warehouse service,
 * or, when launched with type "2", shows the same screen read-only as warehouse details. initAfter
 * looks up the views and wires the listeners. onClick and onComplete open picker screens under
 * request codes 101, 102 and 103, and onActivityResult writes each returned selection into shared
 * state: pc_contents, a_contents, latitude, longitude and the adapter's product list. preservation
 * reads that state to build the request map, and onHandleMessage handles the reply tagged 101.
 * initAfter must run first because every other method uses the views it finds.
 */
package com.example.cloudlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.AppConfig;
import com.example.base_library.BaseActivity;
import com.example.base_library.Result;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.AddWarehouseAdapter;
import com.example.cloudlibrary.json.colleague.ColleagueContent;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.MyTabButtonPlus;
import com.example.control_library.toggleButton.ToggleButton;
import com.example.jswcrm.json.product.ProductListContentContent;
import com.example.jswcrm.ui.ContractSelectProductActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddWarehouseActivity extends BaseActivity implements View.OnClickListener, RippleView.OnRippleCompleteListener{

    /**
     * Launch mode read from the intent extras; "2" selects the read-only detail view, and any
     * other value selects the editable add form.
     */
    String type;

    //仓库名称
    EditText warehouser_name;
    //仓库地址
    MyTabButtonPlus warehouser_address;
    //仓库负责人
    MyTabButtonPlus person_in_charge;
    //仓库管理人员
    MyTabButtonPlus administrators;

    LinearLayout setting_default;
    TextView setting_default_tv;
    //设置为默认仓库
    ToggleButton setting_warehouse;

    /**
     * Set by the toggle listener together with is_default, always holding the opposite sense:
     * false when is_default is 0, true when it is 1.
     */
    Boolean warehouseOpen = false;

    RecyclerView product_list;
    RippleView select_product;

    TextView warehouse_title;
    TextView tv_preservation;

    //经纬度
    String latitude,longitude;

    /**
     * Holds the products returned by the product picker; preservation reads its list both to check
     * that one was chosen and to build the goods entries.
     */
    AddWarehouseAdapter adapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_warehouse;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // The intent must carry extras with a "type" string, otherwise this line or the equals
        // checks below throw.
        type = getIntent().getExtras().getString("type");
        if(type.equals("2")){
        }

        warehouse_title = (TextView) findViewById(R.id.warehouse_title);
        tv_preservation = (TextView) findViewById(R.id.tv_preservation);

        setting_default_tv = (TextView) findViewById(R.id.setting_default_tv);
        setting_default = (LinearLayout) findViewById(R.id.setting_default);

        person_in_charge = (MyTabButtonPlus) findViewById(R.id.person_in_charge);
        administrators = (MyTabButtonPlus) findViewById(R.id.warehouse_administrators);
        warehouser_address = (MyTabButtonPlus) findViewById(R.id.warehouser_address);

        warehouser_name = (EditText) findViewById(R.id.warehouser_name);

        setting_warehouse = (ToggleButton) findViewById(R.id.setting_warehouse);

        // The toggle maps on to is_default 0 and off to 1, so until it is touched the field keeps
        // its initial value of 1.
        setting_warehouse.setOnToggleChanged(new ToggleButton.OnToggleChanged()
        {
            @Override
            public void onToggle(boolean on) {
                if(on) {
                	warehouseOpen = false;
                    is_default = 0;

                } else {
                	warehouseOpen = true;
                    is_default = 1;
                }
            }
        });

        product_list = (RecyclerView) findViewById(R.id.product_list);
        product_list.setLayoutManager(MyLayoutManager.getLayoutManager(1,this));

        adapter = new AddWarehouseAdapter(this);
        product_list.setAdapter(adapter);

        select_product = (RippleView) findViewById(R.id.select_product);
        select_product.setOnRippleCompleteListener(this);

        // In detail mode the save, product-picker and default-warehouse controls are hidden and
        // the three picker rows get no click listener, so nothing on the form can be changed.
        if(type.equals("2")){
            warehouse_title.setText("仓库详情");
            tv_preservation.setVisibility(View.GONE);
            select_product.setVisibility(View.GONE);

            setting_default.setVisibility(View.GONE);
            setting_default_tv.setVisibility(View.GONE);

        }else {
            administrators.setOnClickListener(this);
            person_in_charge.setOnClickListener(this);
            warehouser_address.setOnClickListener(this);
        }


    }

    @Override
    public void onClick(View v) {
        // Both person pickers get the current selection under "contents", and onActivityResult
        // reads the replacement list back from the same key; the request code equals the "type"
        // value sent, 101 for the person in charge and 102 for administrators.
        int id = v.getId();
        if (id == R.id.person_in_charge) {
                Bundle bundle = new Bundle();
                bundle.putInt("type",101);
                bundle.putSerializable("contents",pc_contents);


                openActivity(SelectPersonActivity.class,bundle,101);
        } else if (id == R.id.warehouse_administrators) {
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type",102);
                bundle2.putSerializable("contents",a_contents);
                openActivity(SelectPersonActivity.class,bundle2,102);
        } else if (id == R.id.warehouser_address) {
                // onActivityResult reads this location screen's province, city, district, address
                // and coordinates under request code 1.
                AppConfig.getStartActivityIntent(this,"com.example.lovec.vintners.ui.quotation_system.ActivityLocationCoordinates_");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // nothing was returned, e.g. the user went back without choosing
        if(data == null){
            return;
        }
        // The returned list replaces pc_contents and the names are joined with commas and no
        // trailing one, so names A, B and C give "A,B,C"; an empty list gives an empty string,
        // which later fails the save check for this row.
        if(requestCode == 101){
            pc_contents = (ArrayList<ColleagueContent>) data.getExtras().getSerializable("contents");

            String info = "";
            for(int i=0;i<pc_contents.size();i++){
                if((pc_contents.size() - 1)== i){
                    info += pc_contents.get(i).getName();
                }else{
                    info += pc_contents.get(i).getName()+",";
                }
            }

            person_in_charge.setContent(info);
        }else if(requestCode == 102){
            a_contents = (ArrayList<ColleagueContent>) data.getExtras().getSerializable("contents");

            String info2 = "";
            for(int i=0;i<a_contents.size();i++){
                if((a_contents.size() - 1)== i){
                    info2 += a_contents.get(i).getName();
                }else{
                    info2 += a_contents.get(i).getName()+",";
                }
            }

            administrators.setContent(info2);
        }else if(requestCode == 1) {
            try {
                String p = data.getStringExtra("province");//省
                String c = data.getStringExtra("city");//市
                String d = data.getStringExtra("district");//区

                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");

                String address = data.getStringExtra("address");

                warehouser_address.setContent(p + " " + c + " " + d + " " + address);
            } catch (Exception e) {
            }
        }else if(requestCode == 103){
            ArrayList<ProductListContentContent> contentContent = (ArrayList<ProductListContentContent>) data.getExtras().getSerializable("content");
            adapter.setContentContent(contentContent);
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Opens the product picker with pType "1"; its selection comes back under request code
        // 103.
        Bundle bundle = new Bundle();
        bundle.putString("pType","1");
        openActivity(ContractSelectProductActivity.class,bundle,103);
    }

    public void preservation(View view){

        // Checks run in this order and only the first missing item is reported: name, person in
        // charge, administrators, address, then at least one product; the request map is built
        // only when all of them pass.
        if(TextUtils.isEmpty(warehouser_name.getText().toString())){
            Toast.makeText(this,"请输入仓库名称",Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(person_in_charge.getContent())){
            Toast.makeText(this,"请输选择仓库负责人",Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(administrators.getContent())){
            Toast.makeText(this,"请输选择仓库管理员",Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(warehouser_address.getContent())){
            Toast.makeText(this,"请输选择仓库地址",Toast.LENGTH_LONG).show();
        }else if(adapter.getContentContent() == null || adapter.getContentContent().size() <= 0){
            Toast.makeText(this,"请输选择仓库产品",Toast.LENGTH_LONG).show();
        }else{
            Map<String,Object> valueMap = new HashMap<>();
            valueMap.put("name",warehouser_name.getText().toString());
            valueMap.put("is_default",is_default);
            // Coordinates are parsed to Double here, so "31.23" becomes 31.23, which means the
            // strings saved from the location result must hold numeric text.
            valueMap.put("longitude",Double.valueOf(longitude));
            valueMap.put("latitude",Double.valueOf(latitude));
            valueMap.put("address",warehouser_address.getContent());

            // Administrators and persons in charge are each reduced to uid and post_code pairs;
            // manager_post_code is built from a_contents and charge_post_code from pc_contents.
            ArrayList<PostCode> manager_post_code = new ArrayList<>();
            for (ColleagueContent a_content : a_contents){
                PostCode postCode = new PostCode();
                postCode.uid = a_content.getUser_id();
                postCode.post_code = a_content.getPost_code();
                manager_post_code.add(postCode);

            }

            valueMap.put("manager_post_code",manager_post_code);

            ArrayList<PostCode> charge_post_code = new ArrayList<>();
            for (ColleagueContent a_content : pc_contents){
                PostCode postCode = new PostCode();
                postCode.uid = a_content.getUser_id();
                postCode.post_code = a_content.getPost_code();
                charge_post_code.add(postCode);

            }
            valueMap.put("charge_post_code",charge_post_code);

            // Each selected product becomes one goods entry, and goods_name is taken from the
            // product's category-name getter.
            ArrayList<GoodsClass> goods = new ArrayList<>();

            for(ProductListContentContent contentContent : adapter.getContentContent()){
                GoodsClass goodsClass = new GoodsClass();
                goodsClass.goods_image = contentContent.getProductImage();
                goodsClass.channel = contentContent.getChannel();
                goodsClass.goods_code = contentContent.getProductCode();
                goodsClass.goods_name = contentContent.getProductCatName();
                goodsClass.price = contentContent.getPrice();
                goods.add(goodsClass);
            }
            valueMap.put("goods",goods);


            // The dialog is dismissed in onHandleMessage, and the last argument, 101, is the
            // message code that handler checks for.
            showDialog("提交中...");
            myStringRequestPost("http://203.0.113.10:37777/jsw_api/public/wms/warehouse",valueMap,
                    MyToken.getInstance().getToken(),101);

        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();

        // Only replies with what equal to 101 are parsed; errCode 0 means success and closes the
        // activity, while any other code keeps the form open so the user can retry.
        if(msg.what == 101){
            Gson gson = new Gson();
            Result result = gson.fromJson(msg.obj.toString(),Result.class);
            if(result.getErrCode() == 0){
                Toast.makeText(this, "仓库添加成功", Toast.LENGTH_LONG).show();
                finish();
            }else{
                Toast.makeText(this, "仓库添加失败，请重试！", Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Both lists start out empty, so the first picker launch and the save loops already have a
     * list before any selection comes back.
     */
    ArrayList<ColleagueContent> pc_contents = new ArrayList<>();
    ArrayList<ColleagueContent> a_contents = new ArrayList<>();

    /**
     * Sent as is_default: 1 when the toggle is off and at start, 0 when it is on.
     */
    int is_default = 1;

    /**
     * Plain holder whose public field names become the keys of one goods entry in the request map.
     */
    class GoodsClass{
        public String goods_image;
        public String channel;

        //产品编号
        public String goods_code;
        //产品名称
        public String goods_name;

        //产品单价
        public Double price;
    }
    /**
     * Pairs a colleague's user id with their post code for the manager and charge lists in the
     * request.
     */
    class PostCode{
        public String uid;
        public String post_code;
    }
}
