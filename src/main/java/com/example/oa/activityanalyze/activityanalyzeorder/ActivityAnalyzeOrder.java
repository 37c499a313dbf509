/*
 * Order analysis screen. It mounts a FragmentAnalyzeOrder, asks the base activity for the staff
 * and product lists, and on request posts the picked month, staff and product to
 * Requests.analyseOrder. A reply that passes Requests.checkData is parsed into an OrderBean, shown
 * in the fragment, and the loading view is hidden. Any failure instead switches the shared loading
 * view to its error image.
 */
package com.example.oa.activityanalyze.activityanalyzeorder;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.jswoa.R;
import com.example.oa.activityanalyze.popuphelper.AnylazyBaseActivity;
import com.example.oa.activityanalyze.popuphelper.ProductBean;
import com.example.oa.activityanalyze.popuphelper.StaffBean;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.StringHelper;
import com.frame.activity.InitViewActivity;

import java.util.HashMap;

public class ActivityAnalyzeOrder extends AnylazyBaseActivity {


    @Override
    protected void initParams(InitViewActivity.ViewParams params) {
        params.contentId = R.layout.activity_analyse_order;
        params.showTitle = true;
        params.showBack = true;
        params.titleId = R.string.analyzeOrder;
    }

    private FragmentAnalyzeOrder fragmentAnalysesee;
    private View flContent;

    @Override
    protected void initView() {
        super.initView();
        fragmentAnalysesee = new FragmentAnalyzeOrder();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.flContent, fragmentAnalysesee);
        fragmentTransaction.commit();
        // Cached so the response handler can reveal the content frame once data arrives.
        flContent = findViewById(R.id.flContent);
    }

    @Override
    protected void requestOption() {
        // Both lists fill the pickers whose selections request later reads through getStaff and
        // getProduct.
        requestStaff();
        requestProduct();
    }

    @Override
    protected void request() {
        showDialog(getString(R.string.oaLoading));
        HashMap<String, String> params = new HashMap<>();
        String year = getYear();
        String mouse = getMouse();
        // Pads one-digit months so the date is always year, dash, two-digit month: month "3" with
        // year Y gives "Y-03", while "11" gives "Y-11".
        if (mouse.length() < 2) {
            mouse = "0" + mouse;
        }
        String date = year + "-" + mouse;
        // The staff member and the product chosen in the pickers; an empty list sends an empty code.
        StaffBean staff = getStaff();
        ProductBean.ContentBean product = getProduct();
        String postCode = staff == null ? "" : staff.getStaff_uuid();
        String prCode = product == null ? "" : product.getProductCode();
        params.put("date", date);
        params.put("post_code", postCode);
        params.put("goods_code", prCode);
        // The channel is always sent as the literal "none".
        params.put("channel", "none");
        Requests.analyseOrder(new HResponse() {
            @Override
            public void onResponse(String response) {
                // checkData returns null when the reply can't be used. That case is routed to
                // onErrorResponse, so parse failures and network failures share one error display.
                String s = Requests.checkData(response);
                if (s != null) {
                    OrderBean orderBean = Requests.g.fromJson(s, OrderBean.class);
                    // The month label comes from the month picker's selected position through
                    // StringHelper.getMouse, not from the date string that was sent.
                    fragmentAnalysesee.setData(StringHelper.getMouse(mousePopupHelper.getSelectPosition()), orderBean);
                    flContent.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    findViewById(R.id.flContent).setVisibility(View.VISIBLE);
                } else {
                    onErrorResponse(new RuntimeException("解析失败"));
                }

            }

            @Override
            public void onErrorResponse(Throwable e) {
                super.onErrorResponse(e);
                // The loading view is made visible with its image state set to 2; the dialog
                // itself is closed in onFinished.
                loading.setLodingImg(2);
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissDialog();
            }
        }, params);
    }
}
