/*
 * Lists workflow instances for the current user. They are fetched in one request to the
 * flow-instance endpoint, using the type extra and the stored access token. initAfter reads the
 * type and optional style extras, sets up the pull-to-refresh list and its adapter, and then calls
 * onRefresh, which sends the request tagged 101. The base activity delivers the reply to
 * onHandleMessage, which parses it, can filter it by style, reverses its order and hands the list
 * to the adapter. Empty results and failed requests show the LoadingPage; its retry callback
 * reloads, and so does a result code of 101 from a started activity.
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.control_library.MyLayoutManager;
import com.example.control_library.loadingView.LoadingPage;
import com.example.data_library.flowInstance.FlowInstance;
import com.example.data_library.flowInstance.FlowInstanceContent;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.MySubmittedAdapter;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class MySubmittedActivity extends BaseActivity implements XRecyclerView.LoadingListener, RippleView.OnRippleCompleteListener {
    XRecyclerView wac_list;
    TextView wac_title;
    MySubmittedAdapter adapter;
    /**
     * onRefresh resets this to 0 and nothing here ever advances it, so the page == 0 checks in
     * onHandleMessage hold on every reply.
     */
    int page = 0;
    Map<String, String> toKen;
    RippleView my_wac_list;
    String type;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_waiting_approval_contract;
    }

    LoadingPage wac_loding;
    /**
     * Optional filter taken from the style extra; when it is non-null, only instances whose
     * getType() equals it are listed.
     */
    String style;

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // The activity must be started with extras, because getExtras() is used without a null
        // check; type goes into the request URL and both values go to the adapter.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        style = bundle.getString("style");
        wac_title = (TextView) findViewById(R.id.wac_title);
        toKen = MyToken.getInstance().getMapToken();
        my_wac_list = (RippleView) findViewById(R.id.my_wac_list);
        my_wac_list.setOnRippleCompleteListener(this);
        my_wac_list.setVisibility(View.GONE);
        wac_loding = (LoadingPage) findViewById(R.id.wac_loding);
        // Retry hook: it hides the loading page and sends the request again, without showing the
        // progress dialog that the initial load shows.
        wac_loding.setOnLoadReapplication(new LoadingPage.OnLoadReapplication() {
            @Override
            public void loadReapplication(RippleView rippleView) {
                wac_loding.setVisibility(View.GONE);
                MySubmittedActivity.this.onRefresh();
            }
        });
        wac_loding.setVisibility(View.GONE);
        wac_list = (XRecyclerView) findViewById(R.id.wac_list);
        wac_list.setLayoutManager(MyLayoutManager.getLayoutManager(this, LinearLayoutManager.VERTICAL));


        wac_list.setHasFixedSize(true);
        wac_list.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        wac_list.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        wac_list.setArrowImageView(R.drawable.iconfont_downgrey);
        wac_list.setLoadingListener(this);
        // Created only after type and style are read, since both are constructor arguments.
        adapter = new MySubmittedAdapter(this, type, style);
        wac_list.setAdapter(adapter);
        // For type "finish" the title changes and the ripple button stays hidden, as it was
        // already set GONE above; any other type keeps the submitted title.
        if ("finish".equals(type)) {
            wac_title.setText("我已审批的流程");
            my_wac_list.setVisibility(View.GONE);
        } else {
            wac_title.setText("我提交的");
        }
        // onHandleMessage dismisses this dialog on whatever reply arrives.
        showDialog("数据获取中...");
        onRefresh();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        if (id == R.id.my_wac_list) {
            AAUiHelper.hadCheck(this);
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        // Ends the pull-to-refresh indicator at once rather than when the reply arrives; the rows
        // are replaced later in onHandleMessage.
        wac_list.refreshComplete();
        // Request code 101 is what onHandleMessage checks for success; the whole list comes back
        // in one response, with no page parameter.
        myStringRequest("http://203.0.113.10:37777/api/oa/flow-instance?type=" + type, toKen.get("access_token"), 101);
    }

    @Override
    public void onLoadMore() {
        // No further page is requested, so this only stops the indicator and the list holds just
        // the one response.
        wac_list.refreshComplete();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Dismissed before the code is checked, so the dialog closes on success and on failure
        // alike.
        dismissDialog();
        if (msg.what == 101) {
            Gson gson = new Gson();
            FlowInstance flowInstance = gson.fromJson(msg.obj.toString(), FlowInstance.class);
            // Null or empty content falls through to the empty state in the outer else branch.
            if (flowInstance.getContent() != null && flowInstance.getContent().size() > 0) {
                if (style != null) {
                    ArrayList<FlowInstanceContent> arrayList = new ArrayList<>();
                    for (int i = 0; i < flowInstance.getContent().size(); i++) {
                        // Example: items of types A, B, A with style A keep the first and third
                        // items; the reverse below then shows the third one first.
                        if (flowInstance.getContent().get(i).getType().equals(style)) {
                            arrayList.add(flowInstance.getContent().get(i));
                        }
                    }
                    if (arrayList.size() > 0) {
                        Collections.reverse(arrayList);
                        adapter.setArrayList(arrayList);
                    } else {
                        if (page == 0) {
                            wac_loding.setVisibility(View.VISIBLE);
                            wac_loding.setLodingImg(1);
                        }
                    }
                } else {
                    if (flowInstance.getContent().size() > 0) {
                        // Reverses the parsed list in place, so the adapter receives the same list
                        // object with the last server entry first.
                        Collections.reverse(flowInstance.getContent());
                        adapter.setArrayList(flowInstance.getContent());
                    } else {
                        if (page == 0) {
                            wac_loding.setVisibility(View.VISIBLE);
                            wac_loding.setLodingImg(1);
                        }
                    }

                }

            } else {
                if (page == 0) {
                    wac_loding.setVisibility(View.VISIBLE);
                    wac_loding.setLodingImg(1);
                }
            }
        } else {
            // Any other message code counts as a failed request and shows loading image 2, from
            // which the retry hook can reload.
            wac_loding.setVisibility(View.VISIBLE);
            wac_loding.setLodingImg(2);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 from a started activity triggers a reload with the dialog; other
        // results leave the list as it is.
        if (101 == resultCode) {
            showDialog("数据获取中...");
            onRefresh();
        }
    }
}
