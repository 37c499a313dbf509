/*
 * Form field for picking an area. Tapping the row opens a CityPicker, and its callback sureed
 * joins the chosen parts into one string held in selectArea and shown in tvHint. putData restores
 * a saved value into the same field, and submit appends it as a fieldId/type/value object.
 */
package com.example.oa.activityuseflow.activityshowflow.types;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.oa.activityscanfinishedform.ContentBean;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.activityuseflow.activityshowflow.types.itemselect.selectlocation.CityPicker;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.ViewHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeArea extends CommenType implements View.OnClickListener, CityPicker.CityPickerSure {
    private TextView tvHint;
    private View root;
    private CityPicker cityPicker;
    private String selectArea;

    public TypeArea(Activity activity, FlowBean.FieldsInnerBean fieldsBean, ViewGroup vgContent) {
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
        // The picker is built on the first tap and reused after that, so later taps reopen the
        // same instance.
        if (cityPicker == null) cityPicker = new CityPicker(activity, this);
        cityPicker.show();
    }

    @Override
    public void putData(ContentBean.ValuesBean.ValueBean valuesBean) {
        super.putData(valuesBean);
        selectArea = valuesBean.getValue();
        tvHint.setText(selectArea);
    }

    @Override
    public boolean submit(JSONArray jsonObject) {
        // An empty or null area adds nothing; it then passes only if isRequest(bean) is false,
        // otherwise a toast asks for a region and false is returned.
        if (!TextUtils.isEmpty(selectArea)) {
            try {
                JSONObject item = new JSONObject();
                item.put("fieldId", bean.getId());
                item.put("type", bean.getSupportType());
                item.put("value", selectArea);
                jsonObject.put(item);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!isRequest(bean)) {
            return true;
        }
        ToustHelper.getInstance().showToast("请选择地区");
        return false;
    }

    @Override
    public void sureed(List<String> list) {
        // The list must hold at least one element; the first part is kept even if empty and later
        // empty parts are skipped, so ["A", "B", "", "D"] yields "A-B-D".
        String result = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            String temp = list.get(i);
            if (!TextUtils.isEmpty(temp)) {
                result = result + "-" + temp;
            }
        }
        selectArea = result;
        tvHint.setText(selectArea);
    }
}
