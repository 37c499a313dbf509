/*
 * Shows the signed-in user's client companies as pins on a Baidu map centred on the device
 * location, and lets the user open one client's detail card to act on it. Each location fix from
 * the LocationClient requests nearby clients; each response rebuilds the pins and the sliding list
 * from the shared myMarkers list. Tapping a pin or a list row requests that client's details,
 * fills the card and swaps it in for the list; the card's buttons use the stored comapnyDetails.
 * Requests pass a code (101 client pins, 102 details, 103 route add) that onHandleMessage branches
 * on as msg.what.
 */
package com.example.jswcrm.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.base_library.BaseActivity;
import com.example.base_library.BaseDialog;
import com.example.base_library.token.MyToken;
import com.example.base_library.utils.DisplayUtils;
import com.example.base_library.utils.GPSUtil;
import com.example.base_library.utils.Navigation;
import com.example.control_library.LoadMoreListView;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.comapny.ComapnyDetails;
import com.example.data_library.tool.InitLocation;
import com.example.data_library.tool.LocationHelper;
import com.example.data_library.tool.MyDistanceUtil;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.ClientMapBaseAdapter;
import com.example.jswcrm.bean.GeoHasher;
import com.example.jswcrm.json.Result;
import com.example.jswcrm.json.gps.ClientGps;
import com.example.jswcrm.json.gps.ClientGpsContent;
import com.example.jswcrm.json.gps.MyMarker;
import com.google.gson.Gson;
import com.yinglan.scrolllayout.ScrollLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户地图
 */

public class ClientMapActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener,
        OnGetGeoCoderResultListener, BDLocationListener, View.OnClickListener, RippleView.OnRippleCompleteListener {
    /**
     * Owns the native map; its onResume, onPause and onDestroy are forwarded from the activity's
     * own lifecycle methods below.
     */
    private MapView mapView;
    BaiduMap mBaiduMap;

    private RelativeLayout relativeLayout;
    private ScrollLayout mScrollLayout;

    /**
     * Set to false on the first location fix, so the map centres itself on the user only once and
     * later fixes leave the camera where the user moved it.
     */
    private boolean isFirstLoc = true;
    private LocationClient mLocClient;
    /**
     * Latest fix as a LatLng; the pin-rebuild step uses it to find the farthest client and so
     * choose a zoom level.
     */
    private LatLng locationLatLng;

    private GeoCoder geoCoder;
    private String city;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Last fix from the location callback; while it is null the distance buttons do nothing and
     * onResume cannot request clients.
     */
    BDLocation bdLocations;
    /**
     * Token map from MyToken; its "access_token" entry goes with every server request.
     */
    Map<String, String> toKen;
    TextView tv_distance_Five, tv_distance_Ten;//五公里、十公里
    /**
     * Every client pin currently on the map, paired with its data; replaced whole on each
     * successful 101 response.
     */
    ArrayList<MyMarker> myMarkers = new ArrayList<>();
    /**
     * Subset of myMarkers whose name matched the last search; the search button hides these before
     * filtering again.
     */
    ArrayList<MyMarker> myMarkersear = new ArrayList<>();
    private LoadMoreListView address_list;
    ClientMapBaseAdapter baseAdapter;
    ImageView OwnPosition;//返回自己的位置
    EditText client_search_content;
    ImageView search_client;
    Context mmContext;//SVProgressHUD的上下文

    CardView map_search;//地图的搜索框
    ImageView comapny_Close;//关闭详情页

    TextView compant_name;//客户名字
    TextView compant_address;//客户地址
    TextView compant_client_name, compant_client_pahone;//客户联系人名字、电话

    RippleView create_new_contact, create_new_address, add_visiting_route, navigate_to_this_client;
    RippleView further_information, company_consultation;
    LinearLayout further_information_more;
    /**
     * Not assigned in this activity.
     */
    BitmapDescriptor birmaps;
    /**
     * marker holds the pin most recently added while building; markertb, when set, is reset to the
     * default pin icon on any marker or map tap.
     */
    Marker marker, markertb;
    public YoYo.YoYoString rope;
    LinearLayout company_information;
    ComapnyDetails comapnyDetails;
    /**
     * Zoom chosen from the farthest client in the last 101 response; null until one arrives, in
     * which case closing the card zooms to 20.
     */
    Integer myZoom;

    @Override
    public int getLayoutResource() {
        // Content view whose ids are looked up in initAfter.
        return R.layout.activity_client_map;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        mmContext = ClientMapActivity.this;
        company_information = (LinearLayout) findViewById(R.id.company_information);
        further_information = (RippleView) findViewById(R.id.further_information);
        // Reveals the hidden extra-actions row; there is no matching hide in this activity.
        further_information.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                further_information_more.setVisibility(View.VISIBLE);
            }
        });
        company_consultation = (RippleView) findViewById(R.id.company_consultation);//查看公司咨询
        company_consultation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Does nothing until a 102 response has stored details, so a tap before any client
                // is chosen is ignored.
                if (comapnyDetails != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("details", comapnyDetails.getContent());
                    bundle.putString("type", "1");
                    openActivity(VisitClietnActivity.class, bundle);
                }
            }
        });
        further_information_more = (LinearLayout) findViewById(R.id.further_information_more);
        comapny_Close = (ImageView) findViewById(R.id.comapny_Close);
        compant_name = (TextView) findViewById(R.id.compant_name);
        compant_address = (TextView) findViewById(R.id.compant_address);
        compant_client_name = (TextView) findViewById(R.id.compant_client_name);
        compant_client_pahone = (TextView) findViewById(R.id.compant_client_pahone);
        OwnPosition = (ImageView) findViewById(R.id.OwnPosition);
        search_client = (ImageView) findViewById(R.id.search_client);
        client_search_content = (EditText) findViewById(R.id.client_search_content);
        // Read once here; a token refreshed later in MyToken is not seen by this activity.
        toKen = MyToken.getInstance().getMapToken();
        tv_distance_Five = (TextView) findViewById(R.id.distance_Five);
        tv_distance_Five.setOnClickListener(this);
        tv_distance_Ten = (TextView) findViewById(R.id.distance_Ten);
        tv_distance_Ten.setOnClickListener(this);
        map_search = (CardView) findViewById(R.id.map_search);

        mapView = (MapView) findViewById(R.id.baidu_mapView);
        relativeLayout = (RelativeLayout) findViewById(R.id.root);
        mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        address_list = (LoadMoreListView) findViewById(R.id.address_list);

        create_new_contact = (RippleView) findViewById(R.id.create_new_contact);
        create_new_contact.setOnRippleCompleteListener(this);

        create_new_address = (RippleView) findViewById(R.id.create_new_address);
        create_new_address.setOnRippleCompleteListener(this);

        add_visiting_route = (RippleView) findViewById(R.id.add_visiting_route);
        add_visiting_route.setOnRippleCompleteListener(this);

        navigate_to_this_client = (RippleView) findViewById(R.id.navigate_to_this_client);
        navigate_to_this_client.setOnRippleCompleteListener(this);
        // The list panel can slide from fully open (offset 0) down to half the screen height, and
        // exits when dragged past 200dp; it starts in the exited state.
        mScrollLayout.setMinOffset(0);
        mScrollLayout.setMaxOffset((int) (DisplayUtils.getScreenHeight(this) * 0.5));
        mScrollLayout.setExitOffset(DisplayUtils.dip2px(this, 200));
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        mScrollLayout.setToExit();
        // Tapping the root layout outside other views dismisses the sliding list.
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mScrollLayout.scrollToExit();

            }
        });
        mBaiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Zoom only, with no target, so the first fix's animation in setmBaiduMap is what actually
        // centres the map.
        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(16)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setMyLocationEnabled(true);
        //定位图层当前显示状态:LocationMode.COMPASS 罗盘 NORMAL 正常 FOLLOWING 跟随
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode draws the location dot without moving the camera; true enables the direction
        // arrow and null keeps the default dot icon.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, null));

        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(this);
        // Location options come from the shared InitLocation helper; start() is deferred to the
        // end of initAfter.
        mLocClient.setLocOption(InitLocation.getInstance().initLocation());
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Drops the highlight on any previously selected pin before handling the new one.
                if (markertb != null) {
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.jxszuobiao);
                    markertb.setIcon(bitmap);
                }

                // The "marker" extra is the ClientGpsContent attached when the pin was built; pins
                // are built only for clients with at least one GPS point, so get(0) always has an
                // entry here.
                ClientGpsContent bean = (ClientGpsContent) marker.getExtraInfo().get("marker");
                toUpdate(bean.getGpsArray().get(0).getLatitude(), bean.getGpsArray().get(0).getLongitude());
                SVProgressHUD.showWithStatus(mmContext, "请等待... ...");
                // Code 102 routes the JSON reply to the detail-card branch of onHandleMessage,
                // which also dismisses the progress HUD shown just above.
                myStringRequest("http://203.0.113.10:37777/api/customer/" + bean.getCustomerUUID(), toKen.get("access_token"), "2", 102);
                return true;
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (markertb != null) {
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.jxszuobiao);
                    markertb.setIcon(bitmap);
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        client_search_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acts only on the key release so a single Enter press runs the search once, not
                // for both down and up events.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // 得到InputMethodManager的实例
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() is used for the window token, so this expects a focused
                    // view, normally the search field itself.
                    if (inputMethodManager.isActive()) {
                        // 如果开启
                        inputMethodManager.hideSoftInputFromWindow(
                                ClientMapActivity.this.getCurrentFocus().getWindowToken(), 0);

                    }
                    if(!TextUtils.isEmpty(client_search_content.getText().toString())){
                        showMatchingMarkers();
                    }else{
                        Toast.makeText(ClientMapActivity.this,"请输入内容后再试",Toast.LENGTH_LONG).show();
                    }
                }
                // Returning false lets the EditText still process the key normally.
                return false;
            }
        });
        search_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With text, filters pins and list; with empty text only the list goes back to all
                // clients, and pin visibility is left as the last search set it.
                if(!TextUtils.isEmpty(client_search_content.getText().toString())){
                    for (MyMarker myMarker : myMarkersear) {
                        myMarker.getMarker().setVisible(false);
                    }
                    showMatchingMarkers();
                }else{
                    baseAdapter.setList(myMarkers);
                }

            }
        });

        address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Rows come from myMarkers or myMarkersear, both built only from clients with a
                // GPS point, so get(0) is safe as for pin taps.
                MyMarker mMarker = baseAdapter.getItem(position);
                toUpdate(mMarker.getContent().getGpsArray().get(0).getLatitude(), mMarker.getContent().getGpsArray().get(0).getLongitude());
                SVProgressHUD.showWithStatus(mmContext, "请等待... ...");
                myStringRequest("http://203.0.113.10:37777/api/customer/" + mMarker.getContent().getCustomerUUID(), toKen.get("access_token"), "2", 102);

            }
        });
        OwnPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the first location fix has arrived.
                if (bdLocations != null) {
                    toUpdate(bdLocations.getLatitude(), bdLocations.getLongitude());
                }


            }
        });
        // The detail card starts hidden; a 102 response shows it and this close button hides it
        // again.
        company_information.setVisibility(View.GONE);
        comapny_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rope = YoYo.with(Techniques.FadeOutDown)
                        .duration(800)
                        .playOn(company_information);

                // The card is set GONE immediately while its fade-out is started, then the list
                // panel is shown with a fade-in.
                company_information.setVisibility(View.GONE);
                mScrollLayout.setVisibility(View.VISIBLE);
                rope = YoYo.with(Techniques.FadeInUp)
                        .duration(800)
                        .playOn(mScrollLayout);
                // Restores the overview zoom chosen from the last client set, zooming out from the
                // close-up used for the selected client.
                MapStatusUpdate mStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .zoom(myZoom == null ? 20 : myZoom)
                        .build());
                mBaiduMap.animateMapStatus(mStatusUpdate);
            }
        });
        mLocClient.start();
    }
    @Override
    public void onRestart() {
        super.onRestart();
        // Resumes location updates after the activity returns from the background; each new fix
        // triggers another 101 request.
        mLocClient.start();

    }

    /** Shows only the pins whose client name holds the search text, and lists those clients. */
    private void showMatchingMarkers() {
        myMarkersear.clear();
        for (MyMarker myMarker : myMarkers) {
            if(myMarker.getContent().getName().contains(client_search_content.getText().toString())){
                myMarker.getMarker().setVisible(true);
                myMarkersear.add(myMarker);
            }else{
                myMarker.getMarker().setVisible(false);
            }
        }
        baseAdapter.setList(myMarkersear);
    }

    @Override
    public void onDestroy() {
        mLocClient.unRegisterLocationListener(this);
        mLocClient.stop();
        // The geocoder exists only if a fix reported a non-empty city, hence the null check.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        super.onDestroy();
    }
    /**
     * Centres the map on the given point at close-up zoom 18, used for a chosen client and for the
     * return-to-my-position button.
     */
    void toUpdate(double lat, double lng) {
        LatLng cenpt = new LatLng(lat, lng);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(18)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {

        @Override
        public void onScrollProgressChanged(float currentProgress) {
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            // When the list is fully CLOSED the search card is hidden; in any other state it is
            // shown with a fade-in if it was hidden.
            if (currentStatus.equals(ScrollLayout.Status.CLOSED)) {
                if(map_search.getVisibility() == View.VISIBLE){
                    map_search.setVisibility(View.GONE);
                }
            } else {
                if(map_search.getVisibility() == View.GONE) {
                    map_search.setVisibility(View.VISIBLE);
                    rope = YoYo.with(Techniques.FadeInDown)
                            .duration(800)
                            .playOn(map_search);
                }
            }
        }

        @Override
        public void onChildScroll(int top) {
        }
    };



    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /**
     * A fresh adapter is created on every resume, so the list starts empty; if a fix is already
     * known the client pins are requested again to refill it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        baseAdapter = new ClientMapBaseAdapter();
        address_list.setAdapter(baseAdapter);
        address_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
            }
        });
        if (bdLocations != null) {
            // The emptiness check always passes on a new adapter, so this branch effectively
            // requests whenever a fix exists.
            if (baseAdapter.getList() == null || baseAdapter.getList().size() <= 0)
                myStringRequest("http://203.0.113.10:37777/api/customer/gps?lat=" + bdLocations.getLatitude() + "&lng=" + bdLocations.getLongitude(), toKen.get("access_token"), "2", 101);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // 地理坐标或地图比例尺发生了变化时，会调用此接口,改变中心点
        if (geoCoder != null) {
            LatLng cenpt = mapStatus.target;
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    /**
     * Called by the location client for every fix; null fixes and a missing map are skipped.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null || mBaiduMap == null) {
            return;
        }

        //获取定位精度，默认值为0.0f
        float radius = 0;
        //获取经纬度
        bdLocations = bdLocation;
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(radius)
                //此处设置开发者获取到的方向信息，顺时针0-360
                .direction(bdLocation.getDirection())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude())
                .build();


        //为地图设置定位数据
        mBaiduMap.setMyLocationData(locData);
        setmBaiduMap(bdLocation);
        // Every fix, not only the first, refreshes the client pins around the new position.
        myStringRequest("http://203.0.113.10:37777/api/customer/gps?lat=" + bdLocation.getLatitude() + "&lng=" + bdLocation.getLongitude(), toKen.get("access_token"), "2", 101);
    }

    public void setmBaiduMap(BDLocation bdLocation) {
        // First fix only: animate to the user's position at zoom 18.
        if (isFirstLoc) {
            isFirstLoc = false;
            //设置并显示中心点
            MapStatusUpdate msu = MapStatusUpdateFactory
                    .newLatLngZoom(new LatLng(bdLocation.getLatitude(),
                            bdLocation.getLongitude()), 18);
            mBaiduMap.animateMapStatus(msu);
        }
        locationLatLng = new LatLng(bdLocation.getLatitude(),
                bdLocation.getLongitude());
        // 获取市区
        city = bdLocation.getCity();
        // The geocoder is created lazily and only when the fix carries a non-empty city, which
        // also gates onMapStatusChangeFinish.
        if (city != null && city.toString().trim().length() > 0) {

            // 实例化编码查询实例
            if (geoCoder == null) {
                geoCoder = GeoCoder.newInstance();
            }
            // 设置反地理编码位置坐标
            ReverseGeoCodeOption op = new ReverseGeoCodeOption();
            // 设置反地理编码坐标
            op.location(new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude()));
            geoCoder.reverseGeoCode(op);
            // 地址情与处理的监听事件
            geoCoder.setOnGetGeoCodeResultListener(this);


        }
    }

    @Override
    public void onClick(View view) {
        // Without a fix there is no centre for the query, so the tap is ignored without feedback
        // or colour change.
        if (bdLocations == null) {
            return;
        }
        int id = view.getId();
        // Highlights the tapped button by inverting the blue/white colours of the pair, then
        // requests clients within the radius in metres added as the radius parameter.
        if (id == R.id.distance_Five) {
            tv_distance_Ten.setTextColor(Color.parseColor("#3C9FFC"));
            tv_distance_Ten.setBackgroundColor(Color.parseColor("#ffffff"));
            tv_distance_Five.setBackgroundColor(Color.parseColor("#3C9FFC"));
            tv_distance_Five.setTextColor(Color.parseColor("#ffffff"));
            SVProgressHUD.showWithStatus(mmContext, "请等待... ...");
            radius = "50000";
            myStringRequest("http://203.0.113.10:37777/api/customer/gps?lat=" + bdLocations.getLatitude() + "&lng=" + bdLocations.getLongitude()+"&radius=50000", toKen.get("access_token"), "2", 101);
        } else if (id == R.id.distance_Ten) {
            tv_distance_Ten.setBackgroundColor(Color.parseColor("#3C9FFC"));
            tv_distance_Ten.setTextColor(Color.parseColor("#ffffff"));
            tv_distance_Five.setTextColor(Color.parseColor("#3C9FFC"));
            tv_distance_Five.setBackgroundColor(Color.parseColor("#ffffff"));
            SVProgressHUD.showWithStatus(mmContext, "请等待... ...");
            radius = "100000";
            myStringRequest("http://203.0.113.10:37777/api/customer/gps?lat=" + bdLocations.getLatitude() + "&lng=" + bdLocations.getLongitude() + "&radius=" + radius, toKen.get("access_token"), "2", 101);
        }
    }

    /**
     * Holds the last requested radius in metres as text; the fix-triggered and resume requests
     * send no radius parameter.
     */
    String radius = "5000";

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        SVProgressHUD.dismiss(mmContext);
        dismissDialog();//关闭ItemDialog
        Gson gson = new Gson();
        if (msg.what == 101) {
            ClientGps clientGps = gson.fromJson(msg.obj.toString(), ClientGps.class);
            // An empty or missing client list leaves the existing pins and list untouched;
            // otherwise old pins are removed from the map before the list is cleared.
            if (clientGps.getContent() != null && clientGps.getContent().size() > 0) {
                for (MyMarker myMarker : myMarkers) {
                    myMarker.getMarker().remove();
                }
                myMarkers.clear();
                Double distance = 0d;
                Double distance1 = 0d;
                for (ClientGpsContent clientGpsContent : clientGps.getContent()) {
                    if (clientGpsContent.getGpsArray() != null && clientGpsContent.getGpsArray().size() > 0) {
                        LatLng point = new LatLng(clientGpsContent.getGpsArray().get(0).getLatitude(), clientGpsContent.getGpsArray().get(0).getLongitude());
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.jxszuobiao);
                        //构建MarkerOption，用于在地图上添加Marker
                        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).animateType(MarkerOptions.MarkerAnimateType.drop);

                        //在地图上添加Marker，并显示
                         marker = (Marker) mBaiduMap.addOverlay(option);

                        marker.setVisible(true);
                        Bundle bundles = new Bundle();
                        bundles.putSerializable("marker", clientGpsContent);
                        marker.setExtraInfo(bundles);

                        MyMarker myMarker = new MyMarker();
                        myMarker.setContent(clientGpsContent);
                        myMarker.setMarker(marker);
                        myMarkers.add(myMarker);
                    }
                    // distance is not reset per client, so a client without a GPS point reuses the
                    // previous value; distance1 ends as the largest value seen.
                    if (locationLatLng != null && clientGpsContent.getGpsArray() != null && clientGpsContent.getGpsArray().size() > 0) {
                        distance = MyDistanceUtil.myDistance(clientGpsContent.getGpsArray().get(0).getLatitude(), clientGpsContent.getGpsArray().get(0).getLongitude(), locationLatLng.longitude, locationLatLng.latitude);
                    }

                    if (distance1 < distance) {
                        distance1 = distance;
                    }
                }

                // Half the farthest distance goes to GeoHasher.myZoom to pick one zoom for all
                // pins; e.g. a farthest value of 8000 passes 4000. Only the zoom changes, not the
                // centre.
                myZoom = GeoHasher.myZoom(distance1 / 2);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .zoom(myZoom)
                        .build()));
                baseAdapter.setList(myMarkers);
            }
        } else if (msg.what == 102) {
            comapnyDetails = gson.fromJson(msg.obj.toString(), ComapnyDetails.class);
            // Fields are filled only when present; address and phone keep their previous text if
            // this client has no address or no contact entry.
            if (comapnyDetails.getContent() != null) {
                compant_name.setText(comapnyDetails.getContent().getName());

                if (comapnyDetails.getContent().getAddresses() != null && comapnyDetails.getContent().getAddresses().size() > 0) {
                    compant_address.setText(comapnyDetails.getContent().getAddresses().get(0).getGpsAddress());
                }
                // Unlike the address and phone, getCompany() is read with no null check.
                compant_client_name.setText(comapnyDetails.getContent().getCompany().getOperName());
                if (comapnyDetails.getContent().getConstants() != null && comapnyDetails.getContent().getConstants().size() > 0 && comapnyDetails.getContent().getConstants().get(0).getInformation() != null && comapnyDetails.getContent().getConstants().get(0).getInformation().size() > 0) {
                    compant_client_pahone.setText(comapnyDetails.getContent().getConstants().get(0).getInformation().get(0).getValue());
                }
                // The card fades in while the list panel fades out and is set GONE; the close
                // button reverses this.
                company_information.setVisibility(View.VISIBLE);
                rope = YoYo.with(Techniques.FadeInUp)
                        .duration(800)
                        .playOn(company_information);
                rope = YoYo.with(Techniques.FadeOutDown)
                        .duration(800)
                        .playOn(mScrollLayout);

                mScrollLayout.setVisibility(View.GONE);
            }
        }else if(msg.what==103){
            // The route-add reply's message text is shown to the user as-is.
            Toast.makeText(this,gson.fromJson(msg.obj.toString(),Result.class).getMsg(),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        if (id == R.id.create_new_contact) {//创建联系人
            if(comapnyDetails!=null&&comapnyDetails.getContent()!=null){
                Bundle bundle = new Bundle();
                bundle.putString("id",comapnyDetails.getContent().getCustomUuid());
                openActivity(AddContactPersonActivity.class, bundle);
            }
        } else if (id == R.id.create_new_address) {
            if(comapnyDetails!=null&&comapnyDetails.getContent()!=null) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("id", comapnyDetails.getContent().getCustomUuid());
                bundle1.putString("type", "1");
                openActivity(AddAddressActivity.class, bundle1);
            }
        } else if (id == R.id.add_visiting_route) {
            // Posts the client's name, id, company address and first address GPS to the route
            // endpoint; the reply arrives as code 103.
            if(comapnyDetails!=null&&comapnyDetails.getContent()!=null&&comapnyDetails.getContent().getAddresses()!=null&&comapnyDetails.getContent().getAddresses().size()>0) {
                showDialog("添加到线路中...");
                Map<String, Object> map = new HashMap<>();
                map.put("customerName", comapnyDetails.getContent().getName());
                map.put("customerUuid", comapnyDetails.getContent().getCustomUuid());
                map.put("address", comapnyDetails.getContent().getCompany().getAddress());
                map.put("gps", comapnyDetails.getContent().getAddresses().get(0).getGps());
                myStringRequestPost("http://203.0.113.10:37777/api/customer-visit-route", map, toKen.get("access_token"), 103);
            }
        } else if (id == R.id.navigate_to_this_client) {
            if(comapnyDetails!=null&&comapnyDetails.getContent()!=null&&comapnyDetails.getContent().getAddresses()!=null&&comapnyDetails.getContent().getAddresses().size()>0) {
                // Chooses by which navigation apps are installed: only Baidu Map gets the BD-09
                // coordinates directly, only the com.autonavi.minimap app gets both ends converted
                // to GCJ-02, both installed shows a chooser, neither shows a prompt.
                if (Navigation.isInstallByread("com.baidu.BaiduMap") && !Navigation.isInstallByread("com.autonavi.minimap")) {
                    Navigation.startBaiduMap(ClientMapActivity.this, comapnyDetails.getContent().getAddresses().get(0).getGps().getLatitude(), comapnyDetails.getContent().getAddresses().get(0).getGps().getLongitude());
                } else if (Navigation.isInstallByread("com.autonavi.minimap") && !Navigation.isInstallByread("com.baidu.BaiduMap")) {
                    // The start point comes from LocationHelper, not from bdLocations; the first
                    // converted element is passed as latitude, the second as longitude.
                    double[] GPS09= GPSUtil.bd09_To_Gcj02(LocationHelper.getInstance().getLatitude(), LocationHelper.getInstance().getLongitude());
                    double[] GPS08= GPSUtil.bd09_To_Gcj02(comapnyDetails.getContent().getAddresses().get(0).getGps().getLatitude(), comapnyDetails.getContent().getAddresses().get(0).getGps().getLongitude());
                    Navigation.startGaoDeMap(ClientMapActivity.this,GPS09[0], GPS09[1], GPS08[0], GPS08[1]);
                } else if (Navigation.isInstallByread("com.autonavi.minimap") && Navigation.isInstallByread("com.baidu.BaiduMap")) {
                    showGoodsDlg(ClientMapActivity.this);
                } else {
                    Navigation.popUpLoding(ClientMapActivity.this, "请安装百度地图或高德地图后在试。");
                }
            }
        }
    }

    /**
     * Full-width cancellable chooser with one button per app; each button launches its app with
     * the same coordinates as the single-app cases, then closes the dialog. Callers must have
     * loaded details with at least one address, as the handlers read them without checks.
     */
    public void showGoodsDlg(final Activity context) {
        final BaseDialog.Builder builder = new BaseDialog.Builder(context)
                .setTheme(R.style.BaseDialogTheme_alpha)
                .setContentView(R.layout.pop_up_navigation)
                .setCancelable(true)
                .setTouchCancle(true)
                .setWidthPercent(1.0);
        final BaseDialog mDialog = builder.create();
        builder.getContentView().findViewById(R.id.baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.startBaiduMap(context, comapnyDetails.getContent().getAddresses().get(0).getGps().getLatitude(), comapnyDetails.getContent().getAddresses().get(0).getGps().getLongitude());
                mDialog.dismiss();
            }
        });
        builder.getContentView().findViewById(R.id.gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double[] GPS09= GPSUtil.bd09_To_Gcj02(LocationHelper.getInstance().getLatitude(), LocationHelper.getInstance().getLongitude());
                double[] GPS08= GPSUtil.bd09_To_Gcj02(comapnyDetails.getContent().getAddresses().get(0).getGps().getLatitude(), comapnyDetails.getContent().getAddresses().get(0).getGps().getLongitude());
                Navigation.startGaoDeMap(context,GPS09[0], GPS09[1], GPS08[0], GPS08[1]);
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
