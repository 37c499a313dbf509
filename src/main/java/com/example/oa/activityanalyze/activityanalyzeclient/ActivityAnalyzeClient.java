/*
 * Client analysis screen. initView mounts a FragmentAnalyseClient in the content frame, while the
 * base activity drives requestOption and request. request sends the chosen year and month to
 * Requests.analyseClient, parses the reply into a ClientBean and hands it to the fragment. A
 * loading dialog covers the call, and onFinished closes it on success and failure alike.
 */
package com.example.oa.activityanalyze.activityanalyzeclient;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.jswoa.R;
import com.example.oa.activityanalyze.popuphelper.AnylazyBaseActivity;
import com.example.oa.activityanalyze.popuphelper.PopupHelper;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.frame.activity.InitViewActivity;

import java.util.HashMap;

public class ActivityAnalyzeClient extends AnylazyBaseActivity {
    @Override
    protected void initParams(InitViewActivity.ViewParams params) {
        params.contentId = R.layout.activity_analyse_see;
        params.showBack = true;
        params.showTitle = true;
        params.showRight = true;
    }


    private FragmentAnalyseClient fragmentAnalyseClient;

    /**
     * The fragment is created and committed here so the field is set before any reply reaches
     * putDatas in request.
     */
    @Override
    protected void initView() {
        super.initView();
        fragmentAnalyseClient = new FragmentAnalyseClient();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.flContent, fragmentAnalyseClient);
        fragmentTransaction.commit();
        tvTitle.setText("客户分析");
        tvRight.setText("趋势分析");

    }

    /**
     * Only the staff list is fetched for the pickers; no product list is requested on this screen.
     */
    @Override
    protected void requestOption() {
        requestStaff();
    }

    private final int CODE_YEAR = 1;
    private final int CODE_MOUSE = 2;
    private final int CODE_NAME = 3;
    private PopupHelper yearPopupHelper;
    private PopupHelper mousePopupHelper;
    private int nowYear;
    private int nowMouse;

    @Override
    protected void request() {
        showDialog(getString(R.string.oaLoading));
        String year = String.valueOf(getYear());
        String mouse = String.valueOf(getMouse());
        // A fixed post code goes with every request, so the staff picker's choice does not change
        // this query.
        String postCode = "D68P49C00001";
        HashMap<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", mouse);
        params.put("postCode", postCode);
        Requests.analyseClient(new HResponse() {
            @Override
            public void onResponse(String response) {
                // A null reply is ignored. The content frame keeps its earlier visibility and no
                // toast appears.
                if (response != null) {
                    ClientBean clientBean = Requests.g.fromJson(response, ClientBean.class);
                    fragmentAnalyseClient.putDatas(clientBean);
                    findViewById(R.id.flContent).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorResponse(Throwable e) {
                super.onErrorResponse(e);
                // Failure only shows a toast; the dialog is still closed by onFinished.
                ToustHelper.getInstance().showToast("加载失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissDialog();
            }
        }, params);

    }
}
