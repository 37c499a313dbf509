/*
 * Single date-and-time form field. A tap opens a TimePickerView whose selection is kept in
 * selectDate and shown through TimeHelper.date2String. putData restores a saved value given as
 * epoch milliseconds, and submit sends selectDate.getTime() as the value.
 */
package com.example.oa.activityuseflow.activityshowflow.types;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.commenframe.statichelper.StringHelper;
import com.example.jswoa.R;
import com.example.oa.activityscanfinishedform.ContentBean;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.TimeHelper;
import com.example.oa.statichelper.ViewHelper;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeDate extends CommenType implements View.OnClickListener {
    private TextView tvHint;
    private View root;
    /**
     * Null until a date is picked or restored; submit treats null as no answer.
     */
    private Date selectDate;

    public TypeDate(Activity activity, FlowBean.FieldsInnerBean fieldsBean, ViewGroup vgContent) {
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
        // A new picker is built on every tap and always opens at the current time, so the previous
        // choice is not preloaded. It shows year, month, day, hour and minute with no seconds, and
        // its range starts at the present moment.
        TimePickerView pvTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectDate = date;
                tvHint.setText(TimeHelper.date2String(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(Calendar.getInstance(), null)
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @Override
    public void putData(ContentBean.ValuesBean.ValueBean valuesBean) {
        super.putData(valuesBean);
        String value = valuesBean.getValue();
        // The stored value is parsed as milliseconds, e.g. "1500000000000"; a result of 0 leaves
        // the field and its text unchanged.
        long aLong = StringHelper.getLong(value);
        if (aLong != 0) {
            selectDate = new Date(aLong);
            tvHint.setText(TimeHelper.date2String(selectDate));
        }
    }

    @Override
    public boolean submit(JSONArray jsonObject) {
        if (selectDate != null) {
            try {
                JSONObject item = new JSONObject();
                item.put("fieldId", bean.getId());
                item.put("type", bean.getSupportType());
                // The value is sent as epoch milliseconds, the same form putData reads back.
                item.put("value", selectDate.getTime());
                jsonObject.put(item);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without a date the field passes only when isRequest(bean) is false; otherwise a toast
        // asks for a time.
        if (!isRequest(bean)) {
            return true;
        }
        ToustHelper.getInstance().showToast("请选择时间");
        return false;
    }
}
