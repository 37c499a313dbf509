/*
 * Shows a one-line numeric text field of a flow form, restores a saved value into it and adds the
 * trimmed text as one JSON entry on submit.
 */
package com.example.oa.activityuseflow.activityshowflow.types;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.jswoa.R;
import com.example.oa.activityscanfinishedform.ContentBean;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.ViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数字
 */
public class TypeNumber extends CommenType {


    private View root;
    private EditText etInput;

    public TypeNumber(Activity activity, FlowBean.FieldsInnerBean fieldsBean, ViewGroup parent) {
        super(activity, fieldsBean, parent);
        root = LayoutInflater.from(activity).inflate(R.layout.type_show_single, parent, false);
        ViewHelper.setNameAndMust(root, fieldsBean);
        etInput = root.findViewById(R.id.etInput);
        // The input type sets the keyboard to digits; putData can still place any text here, and
        // submit sends whatever the field holds.
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);

    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void putData(ContentBean.ValuesBean.ValueBean values) {
        super.putData(values);
        String value = values.getValue();
        etInput.setText(value);
    }

    @Override
    public boolean submit(JSONArray jsonObject) {
        boolean result = true;
        // The number is sent as a string, e.g. " 42 " becomes "42", not a JSON number.
        String input = etInput.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
            try {
                JSONObject item = new JSONObject();
                item.put("fieldId", bean.getId());
                item.put("type", bean.getSupportType());
                // A filled field appends {fieldId, type, value} and returns true at once.
                item.put("value", input);
                jsonObject.put(item);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty field passes unless it is required, in which case a toast is shown and false
        // tells the caller to stop.
        if (isRequest(bean)) {
            ToustHelper.getInstance().showToast("请输入内容");
            result = false;
        }
        return result;
    }


}
