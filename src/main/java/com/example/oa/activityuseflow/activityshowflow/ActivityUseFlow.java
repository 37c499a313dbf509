/*
 * Form-filling screen. initView registers this activity as the listener and an InnerRunner as the
 * runner for CODE_USEFLOW, and initData pushes an event carrying formId and flowId. The runner
 * fetches the form and the flow config in sequence, and runEnd uses the results to build editable
 * fields and the list of who can use the flow. submit gathers field values and approvers into one
 * JSON body and posts it, closing the screen on success. onDestroy releases centerManager and the
 * listener registration.
 */
package com.example.oa.activityuseflow.activityshowflow;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.andexert.library.RippleView;
import com.commenframe.singlehelper.ToustHelper;
import com.commenframe.statichelper.StringHelper;
import com.example.base_library.authority.authent.authority.AwaitingAuditContentApperovers;
import com.example.control_library.loadingView.LoadingPage;
import com.example.jswoa.R;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.eventrunner.EventCode;
import com.example.oa.frame.activity.InitViewActivity;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.Tlog;
import com.example.oa.statichelper.UiHelper;
import com.frame.event.Event;
import com.frame.event.EventManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写表单界面
 */

public class ActivityUseFlow extends InitViewActivity implements EventManager.EventListener {


    private LoadingPage loading;
    private LinearLayout llContent;
    protected CenterManager centerManager;
    private String flowId;
    private String formId;

    @Override
    protected void initParams(ViewParams params) {
        params.contentId = R.layout.activity_new_show_flow;
        params.showRight = true;
        params.showTitle = true;
        params.showBack = true;
        params.titleId = R.string.useFlow;
        params.rightId = R.string.flow;
    }

    @Override
    protected void initView() {
        super.initView();
        loading = (LoadingPage) findViewById(R.id.loading);
        llContent = (LinearLayout) findViewById(R.id.llContent);
        centerManager = new CenterManager(llContent, this);

        flowId = getIntent().getStringExtra("flowId");
        formId = getIntent().getStringExtra("formId");

        String title = getIntent().getStringExtra("title"); // 在界面没出来的时候,使用的还是intent的title
        // The title from the intent shows until runEnd replaces it with the loaded flow's name.
        tvTitle.setText(title);

        loading.setOnLoadReapplication(new LoadingPage.OnLoadReapplication() {
            @Override
            public void loadReapplication(RippleView clickView) {
                // Retry reruns the whole load, including the id checks.
                initData();
            }
        });


        EventManager.getInstance().registEventListener(EventCode.CODE_USEFLOW, this);
        EventManager.getInstance().registEventRunner(EventCode.CODE_USEFLOW, new InnerRunner());

    }

    @Override
    protected void initData() {
        super.initData();
        // When either id is empty or flowId is "0", nothing is loaded, no dialog is shown and the
        // loading page is left as it is.
        if (TextUtils.isEmpty(formId) || TextUtils.isEmpty(flowId) || "0".equals(flowId)) {
            return;
        }
        showDialog(getString(R.string.oaLoading));
        loading.setVisibility(View.GONE);
        Event event = new Event(EventCode.CODE_USEFLOW);

        // The parameter order must match InnerRunner, which reads formId at index 0 and flowId at
        // index 1.
        Object[] objects = {formId, flowId};
        event.setParams(objects);
        EventManager.getInstance().pushEvent(event);
    }


    @Override
    protected void onRightCLick() {
        super.onRightCLick();

        UiHelper.flowflow(this, flowId);
    }

    /**
     * Builds {"formId": ..., "values": [...]} plus whatever getJsonApprover adds. The array is put
     * into the object before it is filled, and org.json keeps a reference to it, so the values
     * filled in afterwards appear in the body. If either collection step returns false, or a
     * JSONException occurs, nothing is sent.
     */
    public void submit() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("formId", formId);

            JSONArray jsonArray = new JSONArray();
            jsonObject.put("values", jsonArray);

            boolean ok1 = centerManager.getJson(jsonArray);
            boolean ok2 = centerManager.getJsonApprover(jsonObject);

            if (!ok1 || !ok2) {
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // When StringHelper.isOk accepts the body text, the user gets a toast that custom
        // emoticons are not supported and no request is made.
        if (StringHelper.isOk(jsonObject.toString())) {
            ToustHelper.getInstance().showToast("暂不支持自定义表情");
        } else {
            Tlog.i("getJson : " + jsonObject);
            showDialog("正在提交");
            Requests.subFlow(new HResponse() {
                @Override
                public void onResponse(String response) {
                    Tlog.i(response);
                    String data = Requests.checkData(response);
                    // Only a non-null checked reply counts as success, which shows a toast and
                    // closes the screen; any other reply gives the failure toast, and the dialog
                    // is closed in onFinished either way.
                    if (data != null) {
                        com.example.oa.singlehelper.ToustHelper.getInstance().showNormalToast("提交成功!");
                        ActivityUseFlow.this.finish();

                    } else {
                        onErrorResponse(new RuntimeException("解析失败"));
                    }
                }

                @Override
                public void onErrorResponse(Throwable e) {
                    super.onErrorResponse(e);
                    com.example.oa.singlehelper.ToustHelper.getInstance().showToast("提交失败,请重试");
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    dismissDialog();
                }
            }, jsonObject.toString(), formId);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        centerManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering the listener keeps later CODE_USEFLOW events from reaching this destroyed
        // activity.
        centerManager.onDestroy();
        EventManager.getInstance().unregistEventListener(EventCode.CODE_USEFLOW, this);

    }

    @Override
    public void runEnd(Event event) {
        loading.setVisibility(View.GONE);
        // Fields are built only while llContent is empty, so a repeated event cannot add them a
        // second time.
        if (llContent.getChildCount() == 0) {

            AwaitingAuditContentApperovers configBean = event.findReturnParam(AwaitingAuditContentApperovers.class);
            FlowBean flowBean = event.findReturnParam(FlowBean.class);
            // Return values are looked up by class, which works because the config bean, the
            // FlowBean and the raw config JSON string all have distinct types.
            String trueConfig = event.findReturnParam(String.class);

            dismissDialog();

            tvTitle.setText(flowBean.getName());

            // trans is called with true here, and addAll gets the FlowBean and true.
            List<FlowBean.FieldsInnerBean> fields = CenterManager.trans(flowBean.getFields(), true);
            centerManager.addAll(fields, flowBean, true);
            centerManager.addWhoCanUse(configBean, trueConfig);

        }
    }

    @Override
    public void runEndError(Event event) {
        // On failure the dialog closes and error image 2 appears; its retry button calls initData
        // again.
        dismissDialog();
        loading.setLodingImg(2);
        loading.setVisibility(View.VISIBLE);
    }


    /**
     * Being static, the runner holds no reference to the activity, and it exchanges data only
     * through the event's parameters and return values.
     */
    private static class InnerRunner implements EventManager.EventRunner {

        @Override
        public void runEvent(Event event) throws Throwable {
            String formId = (String) event.getParams()[0];
            String flowId = (String) event.getParams()[1];

            // Both calls are synchronous and run one after the other, so the config is fetched
            // only after the form request returns.
            String flow = Requests.syncFlow(formId);
            String flowConfig = Requests.syncFlowConfig(flowId);

            String trueFlow = Requests.checkData(flow);
            String trueConfig = Requests.checkData(flowConfig);

            AwaitingAuditContentApperovers confitBean = Requests.g.fromJson(trueConfig, AwaitingAuditContentApperovers.class);
            FlowBean flowBean = Requests.g.fromJson(trueFlow, FlowBean.class);

            // The event is marked successful and gets return values only when both replies parse
            // to non-null beans; otherwise it is left as it was.
            if (confitBean != null && flowBean != null) {
                event.setIsSuccess(true);

                event.addReturnParam(confitBean);
                event.addReturnParam(flowBean);
                event.addReturnParam(trueConfig);

            }

        }
    }
}
