/*
 * Runs a scan loop that books scanned codes into or out of a warehouse. initAfter reads the intent
 * extras, sets up the hidden result panel and list, shows a progress dialog and starts location
 * updates. Each location callback stores the address and calls cameraTask, which checks the camera
 * permission and puts a fresh capture fragment in place. Each decoded code is posted with the
 * stored location to scan_in or scan_out, depending on mode. onHandleMessage shows the server
 * message, hands any returned content to the adapter and calls cameraTask again for the next scan;
 * location updates stop in onDestroy.
 */
package com.example.cloudlibrary.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.example.base_library.BaseAppCompatActivity;
import com.example.base_library.token.MyToken;
import com.example.base_library.utils.DisplayUtils;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.ScanCodeWarehouseAdapter;
import com.example.cloudlibrary.fragment.MyCaptureFragment;
import com.example.cloudlibrary.json.scanCode.ScanCode;
import com.example.control_library.LoadMoreListView;
import com.example.control_library.MyLocationListener;
import com.example.control_library.ObtainGps;
import com.example.data_library.tool.InitLocation;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.yinglan.scrolllayout.ScrollLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ScanCodeWarehouseActivity extends BaseAppCompatActivity implements EasyPermissions.PermissionCallbacks {
    FragmentManager fragmentManager;
    MyCaptureFragment captureFragment;
    ScrollLayout mScrollLayout;
    FrameLayout fl_my_container;
    LoadMoreListView sc_list;//商品扫描结果
    ScanCodeWarehouseAdapter adapter;
    /**
     * Copied from the intent extras; in_uuid is set only when mode is "product_in", and out_uuid
     * and order are set for any other mode.
     */
    String warehouse_uuid,mark,mode,in_uuid,out_uuid,order,batch_uuid;
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float currentProgress) {

        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {

        }

        @Override
        public void onChildScroll(int top) {

        }
    };
    /**
     * Location fields read when a scan is sent. The camera is first set up from the location
     * callback, so by the first decode this map holds a location.
     */
    Map<String,Object> addressMap=new HashMap<>();
    public LocationClient mLocationClient = null;
    /**
     * Each location result closes the "initialising" dialog, replaces addressMap and calls
     * cameraTask, which puts a new capture fragment in place.
     */
    public BDLocationListener myListener = new MyLocationListener(new ObtainGps() {
        @Override
        public void getGps(Map<String, Object> address) {
            dismissDialog();
            addressMap=address;
            cameraTask();
        }
    });
    @Override
    public int getLayoutResource() {
        return R.layout.activity_scan_code_warehouse;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle=getIntent().getExtras();
        warehouse_uuid=bundle.getString("warehouse_uuid");
        mode=bundle.getString("mode");
        batch_uuid=bundle.getString("batch_uuid");
        // mode must be present in the extras, since equals is called on it; any value other than
        // "product_in" is handled as outbound.
        if(mode.equals("product_in"))
            in_uuid=bundle.getString("in_uuid");
        else{
            out_uuid=bundle.getString("out_uuid");
            order=bundle.getString("order");
        }
        mark=bundle.getString("mark");
        fl_my_container=(FrameLayout)findViewById(R.id.fl_my_container);
        mScrollLayout=(ScrollLayout)findViewById(R.id.scroll_down_layout);
        mScrollLayout.setMinOffset(0);
        // The panel can open to half the screen height, for example 960 px on a 1920 px screen,
        // and leaves once it passes 200 dp. setToExit starts it hidden.
        mScrollLayout.setMaxOffset((int) (DisplayUtils.getScreenHeight(this) * 0.5));
        mScrollLayout.setExitOffset(DisplayUtils.dip2px(this, 200));
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        mScrollLayout.setToExit();
        sc_list=(LoadMoreListView)findViewById(R.id.sc_list);
        adapter=new ScanCodeWarehouseAdapter();
        sc_list.setAdapter(adapter);
        showDialog("初始化中...");
        // The client is built on the application context, registered with myListener and started
        // here, and it is stopped in onDestroy.
        mLocationClient = new LocationClient(getApplicationContext());        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        mLocationClient.setLocOption(InitLocation.getInstance().initLocation());
        mLocationClient.start();
        fragmentManager = getSupportFragmentManager();
    }
    /**
     * The same code is used in the permission request and in the AfterPermissionGranted
     * annotation, so cameraTask runs again once the camera is allowed.
     */
    public static final int REQUEST_CAMERA_PERM=101;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers the annotated rerun and the
        // granted or denied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void cameraTask(){
        if(EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)){
            // 用一个FragmentTransation实现Fragment的添加
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 动态创建一个Fragment，并把它添加到容器中
            captureFragment=new MyCaptureFragment(false);
            // 为Fragment传递参数
            CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
            captureFragment.setAnalyzeCallback(analyzeCallback);
            // replace swaps out any earlier capture fragment, so calling this after every scan
            // does not stack fragments in the container.
            transaction.replace(R.id.fl_my_container, captureFragment).commit();
        }else{
            EasyPermissions.requestPermissions(this, "需要请求camera权限",
                    REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog; an ordinary denial does nothing
        // more until cameraTask runs again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
    /**
     * 用于设置扫描回调
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Fields are chosen by mode: inbound sends in_uuid and outbound sends order_uuid and
            // out_uuid, matching the extras read in initAfter.
            Map<String,Object> map=new HashMap<>();
            map.put("code",result);
            map.put("mark",mode);
            map.put("warehouse",warehouse_uuid);
            map.put("client","Android");
            if(mode.equals("product_in"))
                map.put("in_uuid",in_uuid);
            else {
                map.put("order_uuid", order);
                map.put("out_uuid",out_uuid);
            }
            // This second put under "mark" replaces the mode value stored above, so the request
            // carries the mark extra.
            map.put("mark",mark);
            map.put("batch_uuid",batch_uuid);
            // Reads the keys province, city, district, "lontitude" and latitude from the location
            // map; String.valueOf turns a missing value into the text "null".
            map.put("address",addressMap.get("province")+" "+addressMap.get("city")+" "+addressMap.get("district"));
            map.put("longitude",String.valueOf(addressMap.get("lontitude")));
            map.put("latitude",String.valueOf(addressMap.get("latitude")));
            // Uses the same test on mode as initAfter to pick between scan_in and scan_out; both
            // replies come back as what code 100.
            if(mode.equals("product_in"))
                myStringRequestPost("http://api.warehouse.example/public/code/scan_in",map, MyToken.getInstance().getToken(),100);
            else
                myStringRequestPost("http://api.warehouse.example/public/code/scan_out",map, MyToken.getInstance().getToken(),100);
        }
        @Override
        public void onAnalyzeFailed() {
            Toast.makeText(ScanCodeWarehouseActivity.this,"二维码扫描失败.",Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Only what code 100 is a scan reply; any other code just shows a fixed toast and does not
        // start the camera again.
        if (msg.what == 100) {
            Gson gson = new Gson();
            ScanCode scanCode = gson.fromJson(msg.obj.toString(), ScanCode.class);
            Toast.makeText(this, scanCode.getMsg(), Toast.LENGTH_LONG).show();
            //如果有返回结果
            if (scanCode.getContent()!=null) {
                adapter.setContent(scanCode.getContent());
                cameraTask();
            }else
                cameraTask();
        } else {
            Toast.makeText(this, "xxxx", Toast.LENGTH_LONG).show();
        }
    }

    public void submit(View v){

    }

}
