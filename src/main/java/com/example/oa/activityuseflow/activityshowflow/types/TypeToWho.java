/*
 * Shows the carbon-copy recipients of a flow next to the button that submits the whole flow, and
 * adds those recipients to the submitted JSON. At construction init looks up each configured cc
 * entry in the config's staff map, keeps the matching ApproverAudits in approverAuditses and joins
 * their names for display. submitToWho later serializes that same list under "ccStaff".
 */
package com.example.oa.activityuseflow.activityshowflow.types;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.base_library.authority.ApproverAudits;
import com.example.base_library.authority.authent.authority.AwaitingAuditContentApperovers;
import com.example.base_library.authority.authent.authority.AwaitingAuditContentApperoversApprovers;
import com.example.jswoa.R;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.activityuseflow.activityshowflow.ActivityUseFlow;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.Tlog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeToWho extends CommenType implements View.OnClickListener {
    private View root;
    private TextView tvCopyer;
    private AwaitingAuditContentApperovers configBean;
    private String trueConfig;
    /**
     * Filled once by init and read by submitToWho; entries for each cc id are added in order and
     * duplicates are kept.
     */
    ArrayList<ApproverAudits> approverAuditses = new ArrayList<>();

    public TypeToWho(Activity activity, FlowBean.FieldsBean fieldsBean, ViewGroup parent, AwaitingAuditContentApperovers configBean, String trueConfig) {
        super(activity, fieldsBean, parent);
        this.configBean = configBean;
        this.trueConfig = trueConfig;
        root = LayoutInflater.from(activity).inflate(R.layout.type_show_towho, parent, false);
        root.findViewById(R.id.tvSubmit).setOnClickListener(this);
        tvCopyer = root.findViewById(R.id.tvCopyer);
        try {
            init();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Tlog.i("xixi");

    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tvSubmit) {
            // The cast needs the host to be ActivityUseFlow, which performs the actual submit.
            ActivityUseFlow activityUseFlow = (ActivityUseFlow) activity;
            activityUseFlow.submit();
        }

    }

    private void init() throws JSONException {
        if (configBean.getCcStaff() == null || configBean.getCcStaff().size() == 0) {
            tvCopyer.setText("无");

        } else {
            String title = "";
            for (AwaitingAuditContentApperoversApprovers tempBean : configBean.getCcStaff()) {
                // The staff map is keyed by strings, so the id is turned into text before the
                // lookup; ids with no entry are skipped.
                ArrayList<ApproverAudits> temp = configBean.getStaffMap().get(tempBean.getId() + "");
                if (temp != null) {
                    approverAuditses.addAll(temp);
                    for (ApproverAudits ttbb : temp) {
                        title += ttbb.getName() + "、";
                    }
                }
            }
            // Each name is followed by "、", so the last character is cut: names A and B build
            // "A、B、" and display "A、B". If no id matched, "无" is shown just as for an empty cc
            // list.
            if (title.length() > 0) {
                title = title.substring(0, title.length() - 1);
                tvCopyer.setText(title);
            } else {
                tvCopyer.setText("无");
            }
        }


    }

    @Override
    public boolean submitToWho(JSONObject jsonObject) {
        boolean result = true;
        try {
            if (approverAuditses != null) {
                JSONArray jsonArray = new JSONArray();
                for (ApproverAudits tempBean : approverAuditses) {
                    // Each entry is serialized to text and parsed back into a JSONObject so it can
                    // go into the JSONArray.
                    String tempS = Requests.g.toJson(tempBean);
                    jsonArray.put(new JSONObject(tempS));
                }
                // With no recipients an empty array is still put under "ccStaff".
                jsonObject.put("ccStaff", jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while converting returns false with a toast; since the put comes after
            // the loop, no partial array is added.
            result = false;
            ToustHelper.getInstance().showToast("解析出错");
        }

        return result;
    }
}
