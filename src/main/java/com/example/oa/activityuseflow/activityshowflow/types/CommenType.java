package com.example.oa.activityuseflow.activityshowflow.types;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.oa.activityscanfinishedform.ContentBean;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.statichelper.StringHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One field of a form being filled in: its view, a saved value put back, and its part of the
 * submission. Each field has its own request code for the screens it opens.
 */
public abstract class CommenType {
    private static int nextCode = 0x100;

    protected Activity activity;
    protected FlowBean.FieldsInnerBean bean;
    protected int requestCode = nextCode++ & 0xffff;

    public CommenType(Activity activity, FlowBean.FieldsInnerBean bean, ViewGroup parent) {
        this.activity = activity;
        this.bean = bean;
    }

    public abstract View getView();

    public void putData(ContentBean.ValuesBean.ValueBean values) {
    }

    /** Adds this field's value to values; false (with a toast) when the field can't be sent. */
    public boolean submit(JSONArray values) {
        return true;
    }

    /** Adds approvers or copy receivers to the submission. */
    public boolean submitToWho(JSONObject jsonObject) {
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    protected boolean isRequest(FlowBean.FieldsInnerBean bean) {
        return StringHelper.isMust(bean);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public FlowBean.FieldsInnerBean getBean() {
        return bean;
    }
}
