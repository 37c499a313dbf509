/*
 * Shows one member's details, a list of the products they received, and a map of where those
 * records were placed. initView reads the member bean from the intent's "data" extra, and initData
 * fills the header views from it before starting requestData. requestData fetches the records by
 * the member's openid, parses them into ItemVipBean objects, and hands them to ListAdapter and to
 * setDatas. getAdapter wraps ListAdapter in a SectionRecycleAdapter and keeps a reference to it in
 * listAdapter, so the response can replace its rows. A network error or a failed parse puts the
 * loading view into its error image state.
 */
package com.example.oa.activtiyvips;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.commenframe.singlehelper.GlideHelper;
import com.example.jswoa.R;
import com.example.oa.frame.activity.HRecyclerActivity;
import com.example.oa.frame.adapers.BaseRecycleAdapter;
import com.example.oa.frame.adapers.SectionRecycleAdapter;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.StringUtils;
import com.example.oa.statichelper.Tlog;
import com.example.oa.statichelper.ViewHelper;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ActivityVipOne extends HRecyclerActivity {
    /**
     * The member passed in by the caller. initView reads it before calling super.initView, so it
     * is set before any superclass setup runs. initData and requestData both depend on it.
     */
    private VipListBean.ContentBean data;
    private ImageView ivIcon;
    private ImageView ivSex;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvPhone2;
    private TextView tvLocation;
    private MapView viewMap;
    /**
     * Assigned inside getAdapter; the response callback replaces its contents.
     */
    private ListAdapter listAdapter;
    private TextView tvBeforDay;
    private TextView tvToday;

    @Override
    protected void initParams(ViewParams params) {
        params.contentId = R.layout.activity_vipone;
        params.showTitle = true;
        params.showBack = true;
        params.titleId = R.string.vipDetails;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        SectionRecycleAdapter sectionRecycleAdapter = new SectionRecycleAdapter();
        // The assignment inside the call stores the section adapter for later use, while the
        // SectionRecycleAdapter is what the list actually shows.
        sectionRecycleAdapter.addSection(listAdapter = new ListAdapter(this));
        return sectionRecycleAdapter;
    }

    @Override
    protected void initView() {
        this.data = (VipListBean.ContentBean) getIntent().getSerializableExtra("data");
        super.initView();
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        ivSex = (ImageView) findViewById(R.id.ivSex);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvPhone2 = (TextView) findViewById(R.id.tvPhone2);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        viewMap = (MapView) findViewById(R.id.viewMap);
        tvBeforDay = (TextView) findViewById(R.id.tvBeforDay);
        tvToday = (TextView) findViewById(R.id.tvToday);
    }

    @Override
    protected void initData() {
        super.initData();
        GlideHelper.getInstance().bindImgCircle(ivIcon, data.getAvatarUrl());
        tvName.setText(data.getNickName());
        tvPhone.setText(data.getPhone());
        ViewHelper.setsSex(ivSex, data.getGender());
        tvBeforDay.setText(StringUtils.befor30Day());
        tvToday.setText(StringUtils.nowMouseDay());
        // tvPhone2 shows the openid, which is also the key requestData sends.
        tvPhone2.setText(data.getOpenid());
        tvLocation.setText(data.getProvince() + "-" + data.getCity());
        // The dialog is opened here rather than in requestData, so only this first load shows it,
        // and the request's onFinished dismisses it.
        showDialog(getString(R.string.oaLoading));
        requestData();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Records are requested for the member's openid.
        Requests.oneVip(new HResponse() {
            @Override
            public void onResponse(String response) {
                String s = Requests.checkData(response);
                if (s != null) {
                    Type type = new TypeToken<List<ItemVipBean>>() {
                    }.getType();
                    List<ItemVipBean> o = Requests.g.fromJson(s, type);
                    // Rows are replaced and the loading view hidden even for an empty list. The
                    // map is made visible only by setDatas, and only when the list is not empty.
                    listAdapter.replace(o);
                    loading.setVisibility(View.GONE);
                    setDatas(o);
                } else
                    onErrorResponse(new RuntimeException("解析失败"));
            }

            @Override
            public void onErrorResponse(Throwable e) {
                // This handler serves both transport errors and the parse failure raised above. It
                // sets loading image state 2 and makes the loading view visible.
                super.onErrorResponse(e);
                loading.setLodingImg(2);
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissDialog();
            }
        }, data.getOpenid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewMap.onResume();
    }

    @Override
    protected void onPause() {
        // Pause order mirrors resume: the map pauses before the activity and resumes after it.
        viewMap.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        viewMap.onDestroy();
        super.onDestroy();
    }

    /**
     * Makes the map visible, then plots one marker per record and fits the camera to them, as the
     * map screen does but without the drop animation. The map type and logo position are set again
     * on each call.
     */
    private void setDatas(List<ItemVipBean> o) {
        if (o.isEmpty()) {
            return;
        }
        viewMap.setVisibility(View.VISIBLE);
        BaiduMap map = viewMap.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        viewMap.setLogoPosition(LogoPosition.logoPostionleftTop);
        map.getUiSettings();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int maxSize = o.size();
        for (int i = 0; i < o.size(); i++) {
            ItemVipBean itemVipBean = o.get(i);
            LatLng point = new LatLng(itemVipBean.getLatitude(), itemVipBean.getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.bfdk_zb);
            // later points are drawn more opaque
            float alpha = 0.2f + (1.0f * i / maxSize) * 0.8f;
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap)
                    .alpha(alpha);
            map.addOverlay(option);
            builder.include(point);
        }

        LatLngBounds latlngBounds = builder.build();
        Tlog.i("height : " + viewMap.getHeight());
        // Fits the bounds of all the records into the view's current width and height, then
        // animates the map to that status.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(latlngBounds,
                viewMap.getWidth(), viewMap.getHeight());
        map.animateMapStatus(u);
    }

    /**
     * Binds one ItemVipBean per row using item_vipone_product. createHolder wraps each inflated
     * row in an InnerHolder, and setContent fills that holder for a given position.
     */
    private class ListAdapter extends BaseRecycleAdapter<ItemVipBean, ListAdapter.InnerHolder> {
        public ListAdapter(Activity activity) {
            super(activity, R.layout.item_vipone_product);
        }

        @Override
        protected void setContent(InnerHolder holder, ItemVipBean bean, int position) {
            // Rows are numbered from 1, so position 0 shows "1". The concatenation makes this a
            // string instead of a resource id passed to setText.
            holder.tvNum.setText("" + (position + 1));
            holder.tvName.setText(bean.getProductName());
            holder.tvTime.setText("领取时间: " + bean.getCreatedTime());
            // The amount text is shown with a leading "+".
            holder.tvMoney.setText("+" + bean.getMoneyStr());
            GlideHelper.getInstance().loadImage(holder.ivIcon, bean.getProductImage());
        }

        @Override
        protected InnerHolder createHolder(View inflate, int type) {
            return new InnerHolder(inflate);
        }

        /**
         * Looks up each row's child views once, so setContent does not search the view tree on
         * every bind.
         */
        class InnerHolder extends RecyclerView.ViewHolder {
            private TextView tvNum;
            private TextView tvName;
            private TextView tvTime;
            private TextView tvMoney;
            private ImageView ivIcon;

            public InnerHolder(View itemView) {
                super(itemView);

                tvNum = (TextView) itemView.findViewById(R.id.tvNum);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
                tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            }
        }
    }
}
