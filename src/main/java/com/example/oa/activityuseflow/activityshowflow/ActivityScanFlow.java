/*
 * Shows a flow's fields for viewing only. The field list comes straight from the "datas" extra
 * when it is present; otherwise the flow detail is fetched using the id in the "data" extra.
 * Either way the list is converted by CenterManager.trans and added to llContent with false as the
 * third argument. The loading page's retry button repeats the fetch with the stored formId.
 */
package com.example.oa.activityuseflow.activityshowflow;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.andexert.library.RippleView;
import com.example.control_library.loadingView.LoadingPage;
import com.example.jswoa.R;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.frame.activity.InitViewActivity;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;

import java.io.Serializable;
import java.util.List;

/**
 * 只用来查看流程
 */

public class ActivityScanFlow extends InitViewActivity {

    private LoadingPage loadingPage;
    private CenterManager centerManager;
    private LinearLayout llContent;
    private String formId;

    @Override
    protected void initParams(ViewParams params) {
        params.contentId = R.layout.activity_new_show_flow;
        params.showTitle = true;
        params.showBack = true;
    }

    @Override
    protected void initView() {
        super.initView();
        loadingPage = (LoadingPage) findViewById(R.id.loading);
        loadingPage.setOnLoadReapplication(new LoadingPage.OnLoadReapplication() {
            @Override
            public void loadReapplication(RippleView clickView) {
                // Retry uses the formId field, which is set only when the fetch branch of initData
                // ran.
                request(formId);
            }
        });
        llContent = (LinearLayout) findViewById(R.id.llContent);

        centerManager = new CenterManager(llContent, this);

    }

    @Override
    protected void initData() {
        super.initData();
        // 如果之前没有提交过, 那么应该传递的是true FlowBean
        // 但是之前传递的是formId, 那就说明是以前提交过的
        Serializable datas2 = getIntent().getSerializableExtra("datas");
        // A missing "datas" extra selects the fetch path; otherwise the extra is used as is and no
        // request is made.
        if (datas2 == null) {
            formId = getIntent().getStringExtra("data"); // 做一个兼容吧
            request(formId);
        } else {

            List<FlowBean.FieldsBean> datas = (List<FlowBean.FieldsBean>) getIntent().getSerializableExtra("datas");
            setData(datas);
        }

    }

    private void setData(List<FlowBean.FieldsBean> datas) {
        // An empty list adds nothing and leaves the loading page as it was.
        if (datas.size() == 0)
            return;

        List<FlowBean.FieldsInnerBean> trueDatas = CenterManager.trans(datas, true);
        // The third argument is false here, whereas ActivityUseFlow passes true and a FlowBean.
        centerManager.addAll(trueDatas, null, false);

    }

    private void request(String formId) {
        showDialog(getString(R.string.oaLoading));
        Requests.getFlowDetail(new HResponse() {
            @Override
            public void onResponse(String response) {
                String data = Requests.checkData(response);
                // A null checked payload is sent to onErrorResponse, which shows error image 2
                // with its retry button.
                if (data != null) {
                    FlowBean flowBean = Requests.g.fromJson(data, FlowBean.class);
                    setData(flowBean.getFields());
                    loadingPage.setVisibility(View.GONE);
                } else {
                    onErrorResponse(new RuntimeException("解析失败"));
                }

            }

            @Override
            public void onErrorResponse(Throwable e) {
                super.onErrorResponse(e);
                loadingPage.setLodingImg(2);
                loadingPage.setVisibility(View.VISIBLE);



            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissDialog();
            }
        }, formId);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded so centerManager can handle results meant for the fields
        // it built.
        centerManager.onActivityResult(requestCode, resultCode, data);

    }


}
