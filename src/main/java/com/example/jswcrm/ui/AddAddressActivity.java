/*
 * Lets the user add a new customer address or edit an existing one, then posts it and hands the
 * saved result back to the caller. initAfter reads the customer id and a mode from the intent, and
 * in mode "2" it fills the form from a serialized AddressDetails. The region comes from a city
 * picker, the address type from SelectionClassActivity (request 101), and coordinates plus street
 * from a location screen whose reply is read under request code 1. preservation checks the fields,
 * builds a request map and posts it, and onHandleMessage parses the reply into ComapnyDetails and
 * finishes with result code 101.
 */
package com.example.jswcrm.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.AppConfig;
import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.comapny.AddressDetails;
import com.example.control_library.comapny.ComapnyDetails;
import com.example.jswcrm.R;
import com.google.gson.Gson;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加,编辑地址
 */
public class AddAddressActivity extends BaseActivity implements RippleView.OnRippleCompleteListener {
    TextView tv_location_address;
    EditText et_remarks;
    EditText et_contact_information;
    EditText et_postcode;
    TextView tv_detailed_address;
    TextView tv_provincialCity;
    RippleView rv_provincialCity;
    TextView tv_company_address;
    RippleView rv_company_address;
    RippleView address_preservation;
    RippleView rv_location_address;
    Context mContext;
    String token;
    Map<String, String> tokenMap;
    String ids;
    String province;
    String city;
    String district;
    /**
     * Latitude and longitude are kept as strings; they are set either from the stored GPS when
     * editing or from the location screen's result.
     */
    String latitude;
    String longitude;
    /**
     * Street text from the location screen; it stays null in edit mode until a new location is
     * picked, so preservation falls back to the displayed detailed address.
     */
    String address;
    String type;
    EditText contact_name;
    AddressDetails details;
    /**
     * The type label and its id are set together, from the edited record or from the type picker;
     * preservation refuses to save while addressType is empty and sends the id parsed as an
     * integer.
     */
    String addressType;
    String addressTypeId;
    String cid;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        // The customer id becomes part of the POST path in preservation.
        ids = bundle.getString("id");
        type = bundle.getString("type");
        tokenMap = MyToken.getInstance().getMapToken();
        token = tokenMap.get("access_token");
        et_remarks = (EditText) findViewById(R.id.address_remarks);
        et_contact_information = (EditText) findViewById(R.id.contact_information);
        et_postcode = (EditText) findViewById(R.id.address_postcode);
        tv_detailed_address = (TextView) findViewById(R.id.detailed_address);
        tv_provincialCity = (TextView) findViewById(R.id.provincialCity_tv);
        rv_provincialCity = (RippleView) findViewById(R.id.provincialCity_rv);
        rv_provincialCity.setOnRippleCompleteListener(this);
        tv_company_address = (TextView) findViewById(R.id.company_address);
        rv_company_address = (RippleView) findViewById(R.id.select_company_address);
        rv_company_address.setOnRippleCompleteListener(this);
        address_preservation = (RippleView) findViewById(R.id.address_preservation);
        address_preservation.setOnRippleCompleteListener(this);
        rv_location_address = (RippleView) findViewById(R.id.location_address_rv);
        rv_location_address.setOnRippleCompleteListener(this);
        tv_location_address = (TextView) findViewById(R.id.location_address_tv);
        contact_name = (EditText) findViewById(R.id.contact_name);
        // Only mode "2" loads the existing record; any other mode leaves the form empty for a new
        // address.
        if ("2".equals(type)) {//编辑
            details = (AddressDetails) bundle.getSerializable("details");
            cid = bundle.getString("cid");
            addressEdit();
        }
    }

    /**
     * 编辑的时候显示的内容
     */
    void addressEdit() {
        if (details != null) {
            if (!TextUtils.isEmpty(details.getType())) {
                tv_company_address.setText(details.getType());
                addressType = details.getType();
                // The type id is stored as text here and converted back to an integer on save.
                addressTypeId = String.valueOf(details.getTypeId());
            }
            if (!TextUtils.isEmpty(details.getArea())) {
                tv_provincialCity.setText(details.getArea());
            }
            if (!TextUtils.isEmpty(details.getAddress())) {
                tv_detailed_address.setText(details.getAddress());
            }
            if (!TextUtils.isEmpty(details.getZipCode())) {
                et_postcode.setText(details.getZipCode());
            }
            if (!TextUtils.isEmpty(details.getGpsAddress())) {
                tv_location_address.setText(details.getGpsAddress());
            }
            if (details.getConstant() != null && !TextUtils.isEmpty(details.getConstant().getRealName())) {
                contact_name.setText(details.getConstant().getRealName());
            }
            // The constant object must exist and have at least one information entry before the
            // first entry's value is read; only that first value is shown as the contact
            // information.
            if (details.getConstant() != null && details.getConstant().getInformation().size() > 0 && !TextUtils.isEmpty(details.getConstant().getInformation().get(0).getValue())) {
                et_contact_information.setText(details.getConstant().getInformation().get(0).getValue());
            }
            if (!TextUtils.isEmpty(details.getNotes())) {
                et_remarks.setText(details.getNotes());
            }
            // Copying the stored coordinates makes longitude non-empty, so an edited address can
            // be saved without locating again.
            if (details.getGps() != null) {
                latitude = String.valueOf(details.getGps().getLatitude());
                longitude = String.valueOf(details.getGps().getLongitude());
            }
        }
    }

    void selectCityPicker() {
        /**
         * 设置当前列表显示条目数，超出该条目数可滑动显示
         */
        int visibleItemsCount = 7;
        // The picker opens on a fixed starting province, city and district, shows seven rows, and
        // only the province wheel wraps around.
        final CityPicker cityPicker = new CityPicker.Builder(this).textSize(20).titleTextColor("#000000").backgroundPop(0xa0000000).province("北京市").city("北京市").district("昌平区").textColor(Color.parseColor("#000000")).provinceCyclic(true).cityCyclic(false).districtCyclic(false).visibleItemsCount(visibleItemsCount).itemPadding(10).build();
        cityPicker.show();

        /**
         * 监听确定选择按钮
         */
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // The selection carries at least four strings: the first three are joined with
                // single spaces into the area text, for example "北京市 北京市 昌平区", and the fourth is
                // written into the postcode field.
                tv_provincialCity.setText(citySelected[0] + " " + citySelected[1] + " " + citySelected[2]);
                et_postcode.setText(citySelected[3]);
            }

            @Override
            public void onCancel() {
                // Cancelling only shows a toast; the area and postcode fields keep their earlier
                // values.
                Toast.makeText(AddAddressActivity.this, "已取消", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Each clickable row is told apart by its view id.
        int id = rippleView.getId();
        if (id == R.id.provincialCity_rv) {
            //选择省市区
            selectCityPicker();
        } else if (id == R.id.select_company_address) {
            //选择企业地址类型
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            // Request code 101 is the one onActivityResult reads as the type picker's reply, with
            // the type label under "type" and its id under "id".
            openActivity(SelectionClassActivity.class, bundle, 101);
        } else if (id == R.id.address_preservation) {
            //保存地址
            preservation();
        } else if (id == R.id.location_address_rv) {
            //跳转至定位页面
            AppConfig.getStartActivityIntent(this, "com.example.lovec.vintners.ui.quotation_system.ActivityLocationCoordinates_");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return under this request code is read; when data
        // is null the exception is caught and the earlier location values stay as they were.
        if (requestCode == 1) {
            try {
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                district = data.getStringExtra("district");
                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");
                address = data.getStringExtra("address");
                // The location line joins province, city, district and street with spaces; a
                // missing extra shows up as the text "null".
                tv_location_address.setText(province + " " + city + " " + district + " " + address);
            } catch (Exception e) {

            }
        } else if (requestCode == 101) {
            try {
                addressType = data.getStringExtra("type");
                addressTypeId = data.getStringExtra("id");
                tv_company_address.setText(addressType);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 保存提交
     */
    public void preservation() {
        // The checks run in order: address type, then area, then longitude. The first one that
        // fails shows a toast and nothing is sent.
        if (TextUtils.isEmpty(addressType)) {
            Toast.makeText(this, "请选择地址类型", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(tv_provincialCity.getText().toString())) {
            Toast.makeText(this, "请选择地址", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(longitude)) {
            Toast.makeText(this, "定位失败请重试", Toast.LENGTH_LONG).show();
        } else {
            Map<String, Object> map = new HashMap<>();
            // The existing record's id is added only in edit mode.
            if ("2".equals(type)) {
                map.put("id", details.getId());
            }
            map.put("type", addressType);
            map.put("typeId", Integer.valueOf(addressTypeId));
            map.put("area", tv_provincialCity.getText().toString());
            // the street the location picker gave, else the stored one when editing
            String street = !TextUtils.isEmpty(address) ? address : tv_detailed_address.getText().toString();
            if (!TextUtils.isEmpty(street)) {
                map.put("address", street);
            }
            if (!TextUtils.isEmpty(et_postcode.getText().toString())) {
                map.put("zipCode", et_postcode.getText().toString());
            }
            // Coordinates are sent as a nested "gps" object of two strings.
            Map<String, String> map1 = new HashMap<>();
            map1.put("longitude", longitude);
            map1.put("latitude", latitude);
            map.put("gps", map1);
            if (!TextUtils.isEmpty(et_remarks.getText().toString())) {
                map.put("notes", et_remarks.getText().toString());
            } else {
                // Notes are always sent, as an empty string when the box is blank, while phone and
                // name are left out entirely when they are empty.
                map.put("notes", "");
            }
            if (!TextUtils.isEmpty(et_contact_information.getText().toString())) {
                map.put("phone", et_contact_information.getText().toString());
            }
            if (!TextUtils.isEmpty(contact_name.getText().toString())) {
                map.put("name", contact_name.getText().toString());
            }
            // The progress overlay shown here is dismissed in onHandleMessage.
            SVProgressHUD.showWithStatus(mContext, "保存中... ...");
            myStringRequestPost("http://203.0.113.23:37777/api/customer/" + ids + "/address", map, token, "2");
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // The overlay is dismissed for every reply, including one with what equal to 2.
        SVProgressHUD.dismiss(mContext);
        // A message with what 2 leaves the screen open; any other reply is treated as the saved
        // address.
        if (msg.what != 2) {
            Gson gson = new Gson();
            ComapnyDetails details = gson.fromJson(msg.obj.toString(), ComapnyDetails.class);
            final Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("details", details);
            intent.putExtras(bundle);
            // The caller receives the parsed ComapnyDetails under "details" together with result
            // code 101.
            setResult(101, intent);
            finish();
        }
    }
}
