/*
 * Multi-choice form field. A tap opens UiHelper.multiSelect with the field's name, its candidates
 * and the current selection, and a result with code 200 replaces selects from the "data" extra.
 * putData restores saved choices from the value bean's getImages list, showData renders selects
 * joined by "、", and submit sends them as a JSON array under "value".
 */
package com.example.oa.activityuseflow.activityshowflow.types;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.oa.activityscanfinishedform.ContentBean;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.UiHelper;
import com.example.oa.statichelper.ViewHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeChoose extends CommenType implements View.OnClickListener {
    private TextView tvHint;
    private View root;
    /**
     * Selected candidate strings; the picker receives this list as the preselection, and its
     * result replaces the contents in place.
     */
    private ArrayList<String> selects = new ArrayList<>();

    public TypeChoose(Activity activity, FlowBean.FieldsInnerBean fieldsBean, ViewGroup vgContent) {
        super(activity, fieldsBean, vgContent);
        root = LayoutInflater.from(activity).inflate(R.layout.type_show_select, vgContent, false);
        ViewHelper.setNameAndMust(root, fieldsBean);
        tvHint = (TextView) root.findViewById(R.id.tvHint);
        root.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void onClick(View v) {
        UiHelper.multiSelect(activity, bean.getName(), bean.getCandidates(), selects, 4, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            // The local selects shadows the field, hence the explicit this.selects below.
            ArrayList<String> selects = (ArrayList<String>) data.getSerializableExtra("data");
            this.selects.clear();
            this.selects.addAll(selects);
            showData();
        }
    }

    @Override
    public void putData(ContentBean.ValuesBean.ValueBean valuesBean) {
        super.putData(valuesBean);
        selects.clear();
        selects.addAll(valuesBean.getImages());
        showData();
    }

    private void showData() {
        String temp = "";
        // Joins without a trailing separator: ["x", "y", "z"] gives "x、y、z", and no choices gives
        // an empty text.
        if (selects.size() != 0) {
            temp = selects.get(0);
            for (int i = 1; i < selects.size(); i++) {
                temp = temp + "、" + selects.get(i);
            }
        }
        tvHint.setText(temp);
    }

    @Override
    public boolean submit(JSONArray jsonObject) {
        if (selects.size() != 0) {
            try {
                JSONObject item = new JSONObject();
                item.put("fieldId", bean.getId());
                item.put("type", bean.getSupportType());
                // The list is serialized to JSON text by Requests.g and parsed back, so the value
                // is a real JSONArray and not a quoted string.
                String s = Requests.g.toJson(selects);
                JSONArray json = new JSONArray(s);
                item.put("value", json);
                jsonObject.put(item);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With nothing chosen the field passes only when isRequest(bean) is false; otherwise a
        // toast is shown and submission stops.
        if (!isRequest(bean)) {
            return true;
        }
        ToustHelper.getInstance().showToast("请选择");
        return false;
    }
}
