/*
 * Lists the employees returned for one module, named by the "type" extra, in a pull-to-refresh
 * list. initAfter issues the first load and registers a local receiver for the "refresh" action.
 * That receiver, a pull-down and the initial load all send the same request, and onHandleMessage
 * parses the reply into the adapter. The add button opens LookOverDepartmentActivity with the
 * module as "address", and the receiver is unregistered in onDestroy.
 */
package com.example.jswcrm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.AlreadySelectLookAdapter;
import com.example.jswcrm.json.look.Selected;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Map;

public class AlreadySelectLookActivity extends BaseActivity implements XRecyclerView.LoadingListener, RippleView.OnRippleCompleteListener {
    XRecyclerView lookList;
    AlreadySelectLookAdapter adapter;
    RippleView contract_add;
    TextView person_title;
    Map<String,String> toKen;
    LocalBroadcastManager refresh;
    LinearLayout back;
    String type;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_already_select_look;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // The "type" extra is required: it goes into the request path, chooses the title and is
        // passed on as "address".
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");

        toKen = MyToken.getInstance().getMapToken();
        person_title = (TextView)findViewById(R.id.person_title);
        lookList = (XRecyclerView)findViewById(R.id.lookList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        lookList.setLayoutManager(layoutManager);
        lookList.setHasFixedSize(true);
        lookList.setRefreshProgressStyle(22);
        lookList.setLoadingMoreProgressStyle(7);
        lookList.setArrowImageView(R.drawable.iconfont_downgrey);
        lookList.setLoadingListener(this);
        adapter = new AlreadySelectLookAdapter("1",this);
        lookList.setAdapter(adapter);
        contract_add = (RippleView)findViewById(R.id.contract_add);
        contract_add.setOnRippleCompleteListener(this);
        showDialog("数据获取中...");
        myStringRequest("http://203.0.113.10:37777/api/modules/"+type+"/employees",toKen.get("access_token"),101);
        // The receiver is registered here and removed in onDestroy, so it lives only as long as
        // the screen. Any local broadcast with action "refresh" reloads the list.
        refresh = LocalBroadcastManager.getInstance(this);
        refresh.registerReceiver(refreshList,new IntentFilter("refresh"));

        back = (LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only three module names get a title; any other type keeps the layout's default text.
        if (type.equals("crm")){
            person_title.setText("可见人");
        }else if (type.equals("crm_order")){
            person_title.setText("创建订单人员");
        }else if(type.equals("crm_contract")){
            person_title.setText("创建合同人员");
        }
    }
    @Override
    public void onRefresh() {
        myStringRequest("http://203.0.113.10:37777/api/modules/"+type+"/employees",toKen.get("access_token"),101);
    }

    /**
     * There is no paging: load-more only ends the footer spinner, and the list keeps what the last
     * request fetched.
     */
    @Override
    public void onLoadMore() {
        lookList.loadMoreComplete();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // These run for every message, so the refresh header and loading dialog close even when
        // the reply cannot be parsed.
        lookList.refreshComplete();
        dismissDialog();
        switch (msg.what){
            case 101:
                Gson gson = new Gson();
                switch (msg.what){
                    case 101:
                        // A reply that fails to parse, or has null content, leaves the previous
                        // list on screen and shows no message.
                        try {
                            Selected department = gson.fromJson(msg.obj.toString(),Selected.class);
                            if (department.getContent() != null){
                                adapter.setArrayList((ArrayList) department.getContent());
                            }
                        }catch (Exception e){
                        }
                        break;
                }
                break;
        }
    }
    @Override
    public void onComplete(RippleView rippleView) {
        // Opens the department browser with fixed "type" and "selectType" of "1" and the module as
        // "address". No result is awaited, so this list changes only when a "refresh" broadcast or
        // a pull-down reloads it.
        Bundle bundle = new Bundle();
        bundle.putString("type","1");
        bundle.putString("selectType","1");
        bundle.putString("address",type);
        openActivity(LookOverDepartmentActivity.class,bundle);
    }
    @Override
    public void onDestroy() {
        refresh.unregisterReceiver(refreshList);
        super.onDestroy();
    }
    private BroadcastReceiver refreshList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };
}
