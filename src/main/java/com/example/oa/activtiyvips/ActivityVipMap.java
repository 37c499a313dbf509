/*
 * Shows a Baidu map of member locations fetched from the server, with one marker per location, and
 * zooms the map so every marker fits. initView binds the map and the two date labels, and initData
 * starts requestData. When the response arrives, it is parsed into a VipMapBean list with
 * Requests.g and passed to setMapDatas. The MapView's onResume, onPause and onDestroy are
 * forwarded from the activity's matching callbacks, because the map view needs them to manage its
 * own resources.
 */
package com.example.oa.activtiyvips;

import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.example.jswoa.R;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.StringUtils;
import com.example.oa.statichelper.Tlog;
import com.frame.activity.InitViewActivity;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ActivityVipMap extends InitViewActivity {
    private MapView viewMap;
    private TextView tvBeforDay;
    private TextView tvToday;
    /**
     * Map controller taken from viewMap in initView; setMapDatas draws on it, so it must be set
     * before a response is handled.
     */
    private BaiduMap map;

    @Override
    protected void initParams(ViewParams params) {
        params.contentId = R.layout.activity_vipmap;
    }

    @Override
    protected void initView() {
        super.initView();
        viewMap = (MapView) findViewById(R.id.viewMap);
        tvBeforDay = (TextView) findViewById(R.id.tvBeforDay);
        tvToday = (TextView) findViewById(R.id.tvToday);
        tvBeforDay.setText(StringUtils.befor30Day());
        tvToday.setText(StringUtils.nowMouseDay());
        map = viewMap.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        viewMap.setLogoPosition(LogoPosition.logoPostionleftTop);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewMap.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before super.onDestroy, so its resources are released while
        // the activity is still intact.
        viewMap.onDestroy();
        super.onDestroy();
    }


    @Override
    protected void initData() {
        super.initData();
        requestData();
    }

    private void requestData() {
        showDialog(getString(R.string.oaLoading));
        Requests.mapVip(new HResponse() {
            @Override
            public void onResponse(String response) {
                // When checkData yields null, nothing is drawn and no error is shown, but
                // onFinished still closes the loading dialog.
                String s = Requests.checkData(response);
                if (s != null) {
                    // The anonymous TypeToken subclass keeps the generic type List<VipMapBean>, so
                    // Gson builds VipMapBean elements rather than untyped maps.
                    Type type = new TypeToken<List<VipMapBean>>() {
                    }.getType();
                    List<VipMapBean> datas = Requests.g.fromJson(s, type);
                    setMapDatas(datas);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissDialog();
            }
        }, "pr_lib_2017092014354916030", "shop");
    }

    private void setMapDatas(List<VipMapBean> datas) {
        // Returns early on an empty list, so no bounds are built from zero points and the camera
        // is left where it is.
        if (datas.isEmpty()) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int maxSize = datas.size();
        for (int i = 0; i < datas.size(); i++) {
            VipMapBean itemVipBean = datas.get(i);
            LatLng point = new LatLng(itemVipBean.getLatitude(), itemVipBean.getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.bfdk_zb);
            // later points are drawn more opaque
            float alpha = 0.2f + (1.0f * i / maxSize) * 0.8f;
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap)
                    .animateType(MarkerOptions.MarkerAnimateType.drop)
                    .alpha(alpha);
            map.addOverlay(option);
            // Each marker's point is added to the bounds, so the box built below encloses all of
            // them.
            builder.include(point);
        }

        LatLngBounds latlngBounds = builder.build();
        Tlog.i("height : " + viewMap.getHeight());
        // Fits the bounds into the map view's current width and height, then animates the camera
        // to that status.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(latlngBounds,
                viewMap.getWidth(), viewMap.getHeight());
        map.animateMapStatus(u);

    }
}
