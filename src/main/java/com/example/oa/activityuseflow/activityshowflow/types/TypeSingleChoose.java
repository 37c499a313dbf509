/*
 * Shows a single-choice field of a flow form as a tappable row; a tap opens a selection screen
 * through UiHelper and the answer comes back in onActivityResult. The row shows the "show" text
 * while select holds the "data" value, and only select is sent on submit, so the two can differ.
 */
package com.example.oa.activityuseflow.activityshowflow.types;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.oa.activityscanfinishedform.ContentBean;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.UiHelper;
import com.example.oa.statichelper.ViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单项选择
 */
public class TypeSingleChoose extends CommenType implements View.OnClickListener {
    private View root;
    private TextView tvHint;
    /**
     * The value that submit sends; null until putData or a selection sets it.
     */
    private String select;

    public TypeSingleChoose(Activity activity, FlowBean.FieldsInnerBean fieldsBean, ViewGroup parent) {
        super(activity, fieldsBean, parent);
        root = LayoutInflater.from(activity).inflate(R.layout.type_show_select, parent, false);
        tvHint = root.findViewById(R.id.tvHint);
        ViewHelper.setNameAndMust(root, fieldsBean);
        // The whole row, not only the hint, opens the selection.
        root.setOnClickListener(this);

    }

    @Override
    public View getView() {
        return root;
    }

    /**
     * The restored choice is both shown and kept as the value that submit sends.
     */
    @Override
    public void putData(ContentBean.ValuesBean.ValueBean values) {
        super.putData(values);
        String value = values.getValue();
        tvHint.setText(value);
        select = value;
    }

    @Override
    public void onClick(View v) {
        // Passes the current select along with the candidates and the inherited requestCode.
        UiHelper.singleSelect(activity, bean.getName(), bean.getCandidates(), select, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 updates the choice; any other result keeps the previous one.
        if (resultCode == 200) {
            String text = data.getStringExtra("show");
            tvHint.setText(text);
            select = data.getStringExtra("data");
        }
    }

    @Override
    public boolean submit(JSONArray jsonObject) {
        boolean result = true;
        // TextUtils.isEmpty treats null and "" alike, so a field never chosen counts as empty.
        if (!TextUtils.isEmpty(select)) {
            try {
                JSONObject item = new JSONObject();
                item.put("fieldId", bean.getId());
                item.put("type", bean.getSupportType());
                item.put("value", select);
                jsonObject.put(item);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isRequest(bean)) {
            // Only a required field blocks submission with a toast; an optional empty one returns
            // true with nothing appended.
            ToustHelper.getInstance().showToast("请进行选择");
            result = false;
        }
        return result;
    }


}
