/*
 * Begin/end date form field. Two rows open separate TimePickerViews that set beginDate and
 * endDate, and showTotle refreshes the day count after every change. putData restores both dates
 * from a JSON object with begin and end millisecond values, and submit writes the same shape, so a
 * saved value round-trips. Submission checks that both dates are set and that begin is not after
 * end.
 */
package com.example.oa.activityuseflow.activityshowflow.types;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.example.jswoa.R;
import com.example.oa.activityscanfinishedform.ContentBean;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.TimeHelper;
import com.example.oa.statichelper.Tlog;
import com.example.oa.statichelper.ViewHelper;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeDateRange extends CommenType implements View.OnClickListener {
    private View root;
    private View tvMust2, tvMust3;
    private TextView tvHint1, tvHint2, tvTotle;
    private View llShowTotle;

    private Date beginDate;
    private Date endDate;

    public TypeDateRange(Activity activity, FlowBean.FieldsInnerBean fieldsBean, ViewGroup vgContent) {
        super(activity, fieldsBean, vgContent);
        root = LayoutInflater.from(activity).inflate(R.layout.type_show_selects, vgContent, false);
        ViewHelper.setNameAndMust(root, fieldsBean);
        root.findViewById(R.id.llBeginTime).setOnClickListener(this);
        root.findViewById(R.id.llEndTime).setOnClickListener(this);

        llShowTotle = root.findViewById(R.id.llShowTotle);
        tvMust2 = root.findViewById(R.id.tvMust2);
        tvMust3 = root.findViewById(R.id.tvMust3);
        tvHint1 = (TextView) root.findViewById(R.id.tvHint1);
        tvHint2 = (TextView) root.findViewById(R.id.tvHint2);
        tvTotle = (TextView) root.findViewById(R.id.tvTotle);
        // The must markers on both rows follow the first validator: "required" shows them, any
        // other type hides them, and a missing or empty validator list throws and lands in the
        // catch, which also hides them.
        try {
            String type = fieldsBean.getValidators().get(0).getType();
            if ("required".equals(type)) {
                tvMust2.setVisibility(View.VISIBLE);
                tvMust3.setVisibility(View.VISIBLE);
            } else {
                tvMust2.setVisibility(View.GONE);
                tvMust3.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tvMust2.setVisibility(View.GONE);
            tvMust3.setVisibility(View.GONE);
        }

        if (!fieldsBean.isShowDayCount()) {
            //是否显示天数
            llShowTotle.setVisibility(View.GONE);
        }

    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void onClick(View v) {
        int id1 = v.getId();
        if (id1 == R.id.llBeginTime) {
            showTimeSelectorBegin();
        } else if (id1 == R.id.llEndTime) {
            showTimeSelectorEnd();
        }
    }

    private void showTimeSelectorBegin() {
        // Unlike the end picker, this one sets no range limit, so any date can be picked as the
        // begin.
        TimePickerView pvTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                beginDate = date;
                tvHint1.setText(TimeHelper.date2String(date));
                showTotle();
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @Override
    public void putData(ContentBean.ValuesBean.ValueBean valuesBean) {
        super.putData(valuesBean);
        // Expects a JSON object like {"begin": 1000, "end": 90000000}; both values are read before
        // any assignment, so a parse error or a missing key is printed and leaves the previous
        // dates and texts in place.
        try {
            JSONObject jsonObject = new JSONObject(valuesBean.getValue());
            long begin = jsonObject.getLong("begin");
            long end = jsonObject.getLong("end");
            beginDate = new Date(begin);
            tvHint1.setText(TimeHelper.date2String(beginDate));
            endDate = new Date(end);
            tvHint2.setText(TimeHelper.date2String(endDate));
            showTotle();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showTimeSelectorEnd() {
        // The end picker's range starts at beginDate when it is set, else at now; this limits only
        // the picker, and submit still rechecks the order.
        Calendar instance = Calendar.getInstance();
        if (beginDate != null) {
            instance = TimeHelper.date2calendar(beginDate);
        }
        TimePickerView pvTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                endDate = date;
                tvHint2.setText(TimeHelper.date2String(date));
                showTotle();
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(instance, null)
                .build();
        pvTime.show();
    }

    private void showTotle() {
        // Clears first so the count disappears while either date is missing or daysBetween throws.
        tvTotle.setText("");
        try {
            if (beginDate != null && endDate != null) {
                int i = TimeHelper.daysBetween(beginDate, endDate);
                tvTotle.setText(i + "天");
            }
        } catch (Exception e) {
            Tlog.e("exception : " + e.getMessage());
        }

    }

    @Override
    public boolean submit(JSONArray jsonObject) {
        // A missing date is accepted only when isRequest(bean) is false; otherwise a toast asks
        // for a time.
        if (beginDate == null || endDate == null) {
            if (!isRequest(bean)) {
                return true;
            }
            ToustHelper.getInstance().showToast("请选择时间");
            return false;
        }
        // Equal times pass; only a begin strictly later than end is rejected, e.g. begin 5000 ms
        // and end 3000 ms.
        if (beginDate.getTime() > endDate.getTime()) {
            ToustHelper.getInstance().showToast("开始时间不能在结束时间之后");
            return false;
        }
        try {
            JSONObject item = new JSONObject();
            item.put("fieldId", bean.getId());
            // The value is a nested object with begin and end in milliseconds, the shape putData
            // parses.
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("begin", beginDate.getTime());
            jsonObject1.put("end", endDate.getTime());
            item.put("value", jsonObject1);
            item.put("type", bean.getSupportType());
            jsonObject.put(item);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!isRequest(bean)) {
            return true;
        }
        ToustHelper.getInstance().showToast("请选择时间");
        return false;
    }
}
