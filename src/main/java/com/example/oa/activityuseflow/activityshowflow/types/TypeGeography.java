/*
 * Location form field with two modes chosen by bean.isOnlyGps. In GPS mode the constructor starts
 * a LocationClient at once, and myListener fills locationMap from each fix. Otherwise a tap starts
 * a separate coordinate-picking activity, and onActivityResult copies the shared MyLocation map.
 * putData restores address, longitude and latitude from saved JSON, submit sends those three as
 * strings when all are present, and onDestroy stops the client if GPS mode created it.
 */
package com.example.oa.activityuseflow.activityshowflow.types;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.example.base_library.AppConfig;
import com.example.control_library.MyLocationListener;
import com.example.control_library.ObtainGps;
import com.example.data_library.MyLocation;
import com.example.data_library.tool.InitLocation;
import com.example.jswoa.R;
import com.example.oa.activityscanfinishedform.ContentBean;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.ViewHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeGeography extends CommenType implements View.OnClickListener {
    private TextView tvHint;
    private View root;
    /**
     * Holds the address, longitude and latitude keys that submit reads; it is reassigned from
     * MyLocation's map, which is why submit also checks it for null.
     */
    private Map<String, String> locationMap = new HashMap<>();
    private LocationClient mLocationClient;

    public TypeGeography(Activity activity, FlowBean.FieldsInnerBean fieldsBean, ViewGroup vgContent) {
        super(activity, fieldsBean, vgContent);
        root = LayoutInflater.from(activity).inflate(R.layout.type_show_select, vgContent, false);
        tvHint = (TextView) root.findViewById(R.id.tvHint);
        ViewHelper.setNameAndMust(root, fieldsBean);
        root.setOnClickListener(this);

        if (bean.isOnlyGps()) {
            // 当前是作为定位的模块
            mLocationClient = new LocationClient(activity);
            tvHint.setText("正在定位");
            mLocationClient.registerLocationListener(myListener);
            mLocationClient.setLocOption(InitLocation.getInstance().initLocation());
            mLocationClient.start();
        }
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void onClick(View v) {
        if (!bean.isOnlyGps()) {
            // The activity is started by class name; the map read right after holds whatever
            // MyLocation had before that activity returns.
            AppConfig.startActivityForResult(activity, "com.example.lovec.vintners.ui.quotation_system.ActivityLocationCoordinates_", requestCode);
            locationMap = MyLocation.getInstance().getMapdetailed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code and reads MyLocation's map again; any exception is
        // swallowed, leaving the text as it was.
        try {
            Map<String, String> map = MyLocation.getInstance().getMapdetailed();
            locationMap = map;
            tvHint.setText(locationMap.get("address"));
        } catch (Exception e) {

        }
    }

    @Override
    public void putData(ContentBean.ValuesBean.ValueBean valuesBean) {
        super.putData(valuesBean);
        try {
            // Expects a JSON object with address, longitude and latitude strings; all three are
            // read before any put, so a missing key is printed and leaves locationMap and the text
            // unchanged.
            JSONObject jsonObject = new JSONObject(valuesBean.getValue());
            String address = jsonObject.getString("address");
            String longitude = jsonObject.getString("longitude");
            String latitude = jsonObject.getString("latitude");
            locationMap.put("address", address);
            locationMap.put("longitude", longitude);
            locationMap.put("latitude", latitude);
            tvHint.setText(address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean submit(JSONArray jsonObject) {
        try {
            if (locationMap == null) {
                if (isRequest(bean)) {
                    ToustHelper.getInstance().showToast("请选择地理位置");
                    return false;
                }
                return true;
            }
            // All three keys are needed; a partial map counts as no answer, which passes only when
            // isRequest(bean) is false.
            if (!locationMap.containsKey("longitude")
                    || !locationMap.containsKey("latitude")
                    || !locationMap.containsKey("address")) {
                if (isRequest(bean)) {
                    ToustHelper.getInstance().showToast("请选择地理位置");
                    return false;
                }
                return true;
            }

            try {
                JSONObject item = new JSONObject();
                item.put("fieldId", bean.getId());
                item.put("type", bean.getSupportType());
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("longitude", locationMap.get("longitude"));
                jsonObject1.put("latitude", locationMap.get("latitude"));
                jsonObject1.put("address", locationMap.get("address"));
                item.put("value", jsonObject1);
                jsonObject.put(item);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isRequest(bean)) {
            return true;
        }
        ToustHelper.getInstance().showToast("请选择地理位置");
        return false;
    }

    public BDLocationListener myListener = new MyLocationListener(new ObtainGps() {
        @Override
        public void getGps(Map<String, Object> gps) {
            // The map is rebuilt from every entry of the fix as strings. The three submit keys are
            // then added from "addr", "lontitude" and "latitude", which must be present or
            // toString throws.
            Set<String> strings = gps.keySet();
            locationMap.clear();
            for (String temp : strings) {
                String value = gps.get(temp).toString();
                locationMap.put(temp, value);
            }
            locationMap.put("address", gps.get("addr").toString());
            locationMap.put("longitude", gps.get("lontitude").toString());
            locationMap.put("latitude", gps.get("latitude").toString());
            try {
                tvHint.setText(locationMap.get("address").toString());
            } catch (Exception e) {

            }
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client exists only in GPS mode; it is unregistered and stopped so no fix arrives
        // after the screen is gone.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
    }
}
