/*
 * Hosts the four-step wizard that creates an approval flow and submits it in one request. initView
 * registers the step fragments in sequence: name input, template selection, approval steps, then
 * introduction. finishAddFragment is called only after the last of the four has been added. On
 * save, saveClick seeds a JSON object with a type field, hands it to the inherited getData, then
 * serialises it and posts the string through request. Each step's getData(JSONObject) adds its
 * keys to the object it receives rather than building a new one.
 */
package com.example.oa.activitymanageflow.activitycreateflow;

import com.example.jswoa.R;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_a_inputname.FragmentStepInputName;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.FragmentStepSelectModel;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_c_createapprovestep.FragmentStepCreateApproveStep;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.FragmentStepIntroduction;
import com.example.oa.frame.activity.activityfragmentstep.FragmentStepActivity;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.statichelper.Requests;
import com.frame.activity.InitViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFlowActivity extends FragmentStepActivity {

    public FragmentStepInputName fragmentInputName;
    public FragmentStepCreateApproveStep fragmentStepCreateApproveStep;

    @Override
    protected void initParams(InitViewActivity.ViewParams params) {
        super.initParams(params);
        params.titleId = R.string.app_name;
    }

    @Override
    protected void initView() {
        super.initView();
        // The name step is kept in a public field because FragmentStepSelectModel casts the host
        // to this class and reads its etName when opening the form editor.
        addFragment(fragmentInputName=new FragmentStepInputName());
        addFragment(new FragmentStepSelectModel());
        addFragment(fragmentStepCreateApproveStep=new FragmentStepCreateApproveStep());
        addFragment(new FragmentStepIntroduction());
        finishAddFragment();
        refreshFragment(false);
    }

    @Override
    public void saveClick() {
        super.saveClick();
        JSONObject jsonObject = new JSONObject();
        try {
            // put on a fresh JSONObject with a non-null string value, so the catch only logs.
            jsonObject.put("type", "customer");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getData(jsonObject);
        String json = jsonObject.toString();
        request(json);
    }

    /**
     * Shows a progress dialog, sends content to createFlow, and closes the activity only when
     * checkData yields non-null data. A null result is routed into onErrorResponse, so a
     * server-side failure and a transport failure show the same toast. onFinished dismisses the
     * dialog that was opened here.
     */
    private void request(String content) {
        showDialog("正在提交");
        Requests.createFlow(new HResponse() {
            @Override
            public void onResponse(String response) {
                Requests.checkData(response);
                if (Requests.checkData(response) != null) {
                    ToustHelper.getInstance().showNormalToast("操作成功");
                    NewFlowActivity.this.finish();
                } else{
                    // Going through onErrorResponse keeps the failure handling, the super call and
                    // the toast, in one place.
                    onErrorResponse(new RuntimeException("操作失败,请重试"));
                }
            }

            @Override
            public void onErrorResponse(Throwable e) {
                super.onErrorResponse(e);
                ToustHelper.getInstance().showToast("操作失败,请重试");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                NewFlowActivity.this.dismissDialog();
            }
        }, content);
    }
}
