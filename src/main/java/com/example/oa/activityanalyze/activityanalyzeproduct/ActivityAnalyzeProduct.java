/*
 * Shows a monthly product sales analysis. initView puts a FragmentAnalyzeProduct into flContent,
 * and request sends the selected year and month to Requests.analyseProduct. A reply that passes
 * Requests.checkData is parsed with Gson into a ProductBean and handed to the fragment, then the
 * loading view is hidden and the content shown. A failure, including a reply that checkData
 * rejects, shows the loading view in its error state. The fragment field is set in initView and
 * read in the response callback, so initView must run before any reply is handled.
 */
package com.example.oa.activityanalyze.activityanalyzeproduct;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.jswoa.R;
import com.example.oa.activityanalyze.popuphelper.AnylazyBaseActivity;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.frame.activity.InitViewActivity;

import java.util.HashMap;

/**
 * 销售状况
 */
public class ActivityAnalyzeProduct extends AnylazyBaseActivity {
    private FragmentAnalyzeProduct fragmentAnalysesee;

    @Override
    protected void initParams(InitViewActivity.ViewParams params) {
        params.contentId = R.layout.activity_analyse_order;
        params.showTitle = true;
        params.showBack = true;
        params.showRight = true;
    }

    @Override
    protected void initView() {
        super.initView();
        fragmentAnalysesee = new FragmentAnalyzeProduct();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.flContent, fragmentAnalysesee);
        transaction.commit();
    }

    @Override
    protected void requestOption() {
        // Calls both option requests from the base class, while the visit analysis screen calls
        // only requestStaff.
        requestProduct();
        requestStaff();
    }


    @Override
    protected void request() {
        showDialog(getString(R.string.oaLoading));

        String year = getYear();
        String month = getMouse();
        HashMap<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        // The visit analysis screen fills postCode with the chosen staff member's uuid, but this
        // request always sends it empty.
        params.put("postCode", "");

        Requests.analyseProduct(new HResponse() {
            @Override
            public void onResponse(String response) {
                String content = Requests.checkData(response);
                if (content != null) {
                    ProductBean productBean = Requests.g.fromJson(content, ProductBean.class);
                    // Hands the parsed bean to the fragment before revealing flContent, so the
                    // content appears already filled.
                    fragmentAnalysesee.setData(productBean);
                    loading.setVisibility(View.GONE);
                    findViewById(R.id.flContent).setVisibility(View.VISIBLE);
                } else {
                    // A reply that checkData rejects goes through the same error path as a network
                    // failure, so the user sees the error state instead of an empty screen.
                    onErrorResponse(new RuntimeException("解析失败"));
                }
            }

            @Override
            public void onErrorResponse(Throwable e) {
                super.onErrorResponse(e);

                loading.setLodingImg(2);
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the dialog opened at the start of request.
                dismissDialog();
            }
        }, params);
    }
}
