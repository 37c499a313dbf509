/*
 * Shows an OA dashboard: it requests dashboard data with the current token under message code 100,
 * then onHandleMessage parses the reply into oaHome and fills two lists, up to three approval
 * items and the quick-navigation grid. The request is sent again on view setup, on resume, when
 * the fragment is shown again, on pull-to-refresh and when a local "Refresh" broadcast arrives.
 * Ripple taps switch tab or open approval screens, and clicks open the create flow, the quick-menu
 * editor or the full approval list, passing data from the last parsed oaHome. The broadcast
 * receiver is registered on the first quick-menu edit and unregistered in onDestroy.
 */
package com.example.cloudlibrary.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.commenframe.statichelper.BridgeHelper;
import com.example.base_library.AppConfig;
import com.example.base_library.BaseFragment;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.CloudMainTab;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.adapter.OAFragmentAdapter;
import com.example.cloudlibrary.json.oa.OAHome;
import com.example.cloudlibrary.json.oa.OAHomeContentWorks;
import com.example.cloudlibrary.ui.AddOAQuickMenuActivity;
import com.example.cloudlibrary.ui.OAQuickApprovalListActivity;
import com.example.control_library.MyLayoutManager;
import com.example.oa.statichelper.UiHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

public class OAFrgament extends BaseFragment implements RippleView.OnRippleCompleteListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener {
    RippleView oa_notice, oa_waiting_approval, oa_submit, oa_cc;
    TextView oa_number, shengpi_num, add_operation;
    private TextView tvNoMessage, tvQueck;
    RecyclerView oa_examine_list, oa_operation_list;
    OAFragmentAdapter adapterItem1, adapterItem2;
    ImageView create_operation;
    PullToRefreshScrollView mScrollView;
    LinearLayout quickapproval_list;
    CardView quickapproval_cv;
    OAHome oaHome;
    LocalBroadcastManager broadcastManager;
    @Override
    public int getLayoutResource() {
        return R.layout.frgament_oa;
    }

    @Override
    protected void lazyLoad() {
        // The request code 100 is the value onHandleMessage switches on, so changing it here
        // without changing the case there leaves the reply unhandled.
        myStringRequest("http://203.0.113.10:37777/api/oa/dashboard", MyToken.getInstance().getToken(), 100);
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        tvNoMessage = (TextView) findViewById(R.id.tvNoMessage);
        tvQueck = (TextView) findViewById(R.id.tvQueck);
        shengpi_num = (TextView) findViewById(R.id.shengpi_num);
        oa_notice = (RippleView) findViewById(R.id.oa_notice);
        oa_notice.setOnRippleCompleteListener(this);
        oa_waiting_approval = (RippleView) findViewById(R.id.oa_waiting_approval);
        oa_waiting_approval.setOnRippleCompleteListener(this);
        oa_submit = (RippleView) findViewById(R.id.oa_submit);
        oa_submit.setOnRippleCompleteListener(this);
        oa_cc = (RippleView) findViewById(R.id.oa_cc);
        oa_cc.setOnRippleCompleteListener(this);
        oa_number = (TextView) findViewById(R.id.oa_number);
        // Both lists share one adapter class: adapterItem1 is only fed approval works through
        // setWorks, and adapterItem2 is only fed quick navs through setQuickNavs.
        adapterItem1 = new OAFragmentAdapter("1", getActivity());
        adapterItem2 = new OAFragmentAdapter("2", getActivity());
        oa_examine_list = (RecyclerView) findViewById(R.id.oa_examine_list);
        oa_examine_list.setLayoutManager(MyLayoutManager.getLayoutManager(getActivity(), 1));
        oa_examine_list.setAdapter(adapterItem1);
        oa_operation_list = (RecyclerView) findViewById(R.id.oa_operation_list);
        oa_operation_list.setLayoutManager(MyLayoutManager.getLayoutManager(3, getActivity(), 4));
        oa_operation_list.setAdapter(adapterItem2);
        create_operation = (ImageView) findViewById(R.id.create_operation);
        create_operation.setOnClickListener(this);
        add_operation = (TextView) findViewById(R.id.add_operation);
        add_operation.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollView);
        // BOTH lets a pull from either the top or the bottom call onRefresh, and both directions
        // reload the same dashboard.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setOnRefreshListener(this);
        quickapproval_list = (LinearLayout) findViewById(R.id.quickapproval_list);
        quickapproval_list.setOnClickListener(this);
        quickapproval_cv = (CardView) findViewById(R.id.quickapproval_cv);
        // The first request is sent only after every view is bound, because the reply handler
        // writes into these views.
        lazyLoad();

    }


    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        if (id == R.id.oa_notice) {
            /*消息跳转*/
            CloudMainTab activity = (CloudMainTab) getActivity();
            activity.onComplete((RippleView) activity.findViewById(R.id.bottom_menu_rv1));
        } else if (id == R.id.oa_waiting_approval) {
            /*　待审批跳转 */
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("type", "check");
            bundle.putString("style", "customer");
            intent.putExtras(bundle);
            // Target activities are started by class name with request code 101; the "type" extra
            // is the only difference between the pending-approval and cc launches, which use the
            // same activity.
            AppConfig.startActivityForResult(this, "com.example.jswcrm.ui.WaitingApprovalContractActivity", intent, 101);
        } else if (id == R.id.oa_submit) {
            /* 　提交跳转*/

            Intent intent1 = new Intent();
            Bundle bundle1 = new Bundle();
            bundle1.putString("type", "mine");
            bundle1.putString("style", "customer");
            intent1.putExtras(bundle1);
            AppConfig.startActivityForResult(this, "com.example.jswcrm.ui.MySubmittedActivity", intent1, 101);

        } else if (id == R.id.oa_cc) {
            /*  抄送跳转*/

            Intent intent2 = new Intent();
            Bundle bundle2 = new Bundle();
            bundle2.putString("type", "cc");
            bundle2.putString("style", "customer");
            intent2.putExtras(bundle2);
            AppConfig.startActivityForResult(this, "com.example.jswcrm.ui.WaitingApprovalContractActivity", intent2, 101);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.create_operation) {

            // The BridgeHelper.isTest flag picks the create path: start an activity by name, or
            // hand off to UiHelper.applyFolwLists.
            if (BridgeHelper.isTest) {
                AppConfig.getStartActivityIntent(getActivity(), "com.example.oa.ActivityMain");
            } else {
                UiHelper.applyFolwLists(getActivity());

            }

        } else if (id == R.id.add_operation) {

            // Returns silently until a reply containing quick navs has been parsed, so the editor
            // never opens without a list to pass.
            if (oaHome == null || oaHome.getContent() == null || oaHome.getContent().getQuickNavs() == null) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("quickNavses", oaHome.getContent().getQuickNavs());

            /*注册广播，监听是否有修改*/
            if (broadcastManager == null) {
                broadcastManager = LocalBroadcastManager.getInstance(getActivity());
                broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("Refresh"));
            }

            openActivity(AddOAQuickMenuActivity.class, bundle);
        } else if (id == R.id.quickapproval_list) {
            /*快速审批列表跳转*/
            ArrayList<OAHomeContentWorks> works;
            // Falls back to an empty list so the approval list can open even before the first
            // reply arrives.
            if (oaHome != null && oaHome.getContent() != null) {
                works = oaHome.getContent().getWorks();
            } else {
                works = new ArrayList<>();
            }

            Bundle bundleOa = new Bundle();

            bundleOa.putSerializable("workses", works);

            /*跳转界面，显示单据列表*/

            openActivity(OAQuickApprovalListActivity.class, bundleOa);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a hidden fragment does not call onResume, so the reload on becoming visible is
        // done here.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        }
    }

    /**
     * 消息领取处理
     */
    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case 100:
                // Each reply replaces oaHome, which the click handlers later read for quick navs
                // and works.
                oaHome = HttpUrl.g.fromJson(msg.obj.toString(), OAHome.class);
                /* 审批的单据*/
                if (oaHome.getContent() != null) {
                    if ((oaHome.getContent().getWorks() != null) && oaHome.getContent().getWorks().size() != 0) {
                        tvNoMessage.setVisibility(View.GONE);
                    } else {
                        // A null or empty works list hides the count badge and shows the
                        // no-message text instead.
                        shengpi_num.setVisibility(View.GONE);
                        tvNoMessage.setVisibility(View.VISIBLE);
                    }
                    ArrayList<OAHomeContentWorks> works = oaHome.getContent().getWorks() != null
                            ? oaHome.getContent().getWorks() : new ArrayList<OAHomeContentWorks>();
                    // The label counts every work, not just the listed ones; for example, 7 works
                    // shows "7条" while the card lists three.
                    oa_number.setText(String.valueOf(works.size()) + "条");
                    // At most three works reach the adapter: with 5 works the loop copies indices
                    // 0, 1 and 2 into a new list, and the full list stays in oaHome for the
                    // quickapproval_list click.
                    if (works.size() <= 3) {
                        quickapproval_cv.setVisibility(View.VISIBLE);
                        adapterItem1.setWorks(works);
                    } else {
                        shengpi_num.setVisibility(View.VISIBLE);
                        quickapproval_cv.setVisibility(View.VISIBLE);
                        ArrayList<OAHomeContentWorks> workses = new ArrayList<>();
                        for (int i = 0; i < 3; i++) {
                            workses.add(works.get(i));
                        }
                        adapterItem1.setWorks(workses);
                    }
                 /* 快速导航 */
                    if (oaHome.getContent().getQuickNavs() != null && oaHome.getContent().getQuickNavs().size() > 0) {
                        tvQueck.setVisibility(View.GONE);
                        oa_operation_list.setVisibility(View.VISIBLE);
                        adapterItem2.setQuickNavs(oaHome.getContent().getQuickNavs());
                    } else {
                        tvQueck.setVisibility(View.VISIBLE);
                        oa_operation_list.setVisibility(View.GONE);
                    }

                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume updates the counts after returning from the screens started with
        // request code 101.
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        // The receiver is only registered once add_operation has been clicked, so it is
        // unregistered only when the manager is set.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
            broadcastManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The refresh indicator is closed before the request is sent, so it does not wait for the
        // reply.
        mScrollView.onRefreshComplete();
        lazyLoad();
    }

    /**
     * 管理界面添加快捷导航监听页面是否添加快捷导航
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        // Any local broadcast with action "Refresh" makes the dashboard reload, which redraws the
        // quick-nav grid from the new reply.
        @Override
        public void onReceive(Context context, Intent intent) {
            lazyLoad();
        }
    };

}
