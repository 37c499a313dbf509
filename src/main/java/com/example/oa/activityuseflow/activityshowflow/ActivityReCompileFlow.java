/*
 * Reopens an already submitted form for editing. After the base class has built the empty fields
 * in runEnd, it loads the earlier submission named by the "data" extra and fills its values into
 * those fields through centerManager.
 */
package com.example.oa.activityuseflow.activityshowflow;

import com.example.jswoa.R;
import com.example.oa.activityscanfinishedform.ContentBean;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.frame.event.Event;

/**
 * 重新编辑已提交表单
 */

public class ActivityReCompileFlow extends ActivityUseFlow {

    private ContentBean contentBean;
    private String submitFormId;

    @Override
    protected void initView() {
        super.initView();

        submitFormId = getIntent().getStringExtra("data"); // 之前已经提交的表单Id

    }

    @Override
    public void runEnd(Event event) {
        super.runEnd(event);

        showDialog(getString(R.string.oaLoading));
        // The earlier values are requested only after super.runEnd, because the fields they are
        // poured into must already exist.
        requestBeforData();

    }

    private void requestBeforData() {
        Requests.finishedFormDetail(new HResponse() {
            @Override
            public void onResponse(String response) {
                String data = Requests.checkData(response);
                // A null reply, a parse error or a fill error leaves the form blank, and the error
                // is only logged; onFinished still closes the dialog.
                if (data != null) {
                    try {
                        contentBean = Requests.g.fromJson(data, ContentBean.class); // 先把数据解析出来
                        centerManager.innterData(contentBean.getValues(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFinished() {
                super.onFinished();

                dismissDialog();

            }
        }, submitFormId);
    }

}
