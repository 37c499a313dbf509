/*
 * Shows the approvers for a flow form and builds the approverAudits array sent with it. The
 * constructor inflates the view and runs init, which fills selectApprover by itself when each
 * configured approver maps to exactly one staff entry; otherwise it arms the row so a tap opens
 * UiHelper.selectAprover. A result with code 200 replaces the selection, setTvContent redraws the
 * names after either path, and submitToWho serializes whatever selectApprover holds at submit
 * time.
 */
package com.example.oa.activityuseflow.activityshowflow.types;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.base_library.authority.ApproverAudits;
import com.example.base_library.authority.authent.authority.AwaitingAuditContentApperovers;
import com.example.base_library.authority.authent.authority.AwaitingAuditContentApperoversApprovers;
import com.example.jswoa.R;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.Tlog;
import com.example.oa.statichelper.UiHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeAprover extends CommenType implements View.OnClickListener {
    private AwaitingAuditContentApperovers configBean;
    private View root;
    private TextView tvVerfier;
    /**
     * Current approvers; init and onActivityResult clear and refill it, and submitToWho reads it.
     */
    private ArrayList<ApproverAudits> selectApprover = new ArrayList<>();

    public TypeAprover(Activity activity, FlowBean.FieldsBean fieldsBean, ViewGroup vgContent, AwaitingAuditContentApperovers configBean, String superTypeId) {
        super(activity, fieldsBean, vgContent);
        this.configBean = configBean;
        root = LayoutInflater.from(activity).inflate(R.layout.type_show_approver, vgContent, false);
        tvVerfier = (TextView) root.findViewById(R.id.tvVerfier);
        // init can throw JSONException; it is caught and printed here so construction still
        // returns a view.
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

    private void init() throws JSONException {
        // Picks collect here first so that a walk which stops early leaves selectApprover
        // untouched.
        ArrayList<ApproverAudits> tempSelectApprover = new ArrayList<>();
        //是否含有审核人
        if (configBean.getApprovers() == null || configBean.getApprovers().size() == 0) {
            tvVerfier.setText("无");
            return;
        }
        // Without a staff map no approver can be resolved, so the row keeps its layout text and
        // gets no click listener.
        if (configBean.getStaffMap() == null) {
            return;
        }
        //遍历审核人
        //一个审核人_多个部门
        // 根据id需要找到对应部门
        for (AwaitingAuditContentApperoversApprovers tempBean : configBean.getApprovers()) {
            ArrayList<ApproverAudits> approverAuditses = configBean.getStaffMap().get("" + tempBean.getId());
            // Auto-selection is all or nothing: an id with no entry or with several entries
            // discards the picks so far, enables the picker row and stops.
            if (approverAuditses != null && approverAuditses.size() == 1) {
                tempSelectApprover.add(approverAuditses.get(0));
            } else {
                root.findViewById(R.id.llVertifier).setOnClickListener(this);
                return;
            }
        }
        selectApprover.clear();
        selectApprover.addAll(tempSelectApprover);
        setTvContent();
    }

    private void setTvContent() {
        String content = "";
        for (ApproverAudits temp : selectApprover) {
            content = content + temp.getName() + "、";
        }
        // Drops the trailing separator: names A and B give "A、B、", then "A、B"; an empty selection
        // shows a blank text.
        if (content.length() > 0) {
            content = content.substring(0, content.length() - 1);
        }
        tvVerfier.setText(content);
    }

    @Override
    public void onClick(View v) {
        int id1 = v.getId();
        if (id1 == R.id.llVertifier) {
            UiHelper.selectAprover(activity, configBean, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is taken; the selection comes back as the "datas" extra and fully
        // replaces the old one.
        if (resultCode == 200) {
            ArrayList<ApproverAudits> returnDatas = (ArrayList<ApproverAudits>) data.getSerializableExtra("datas");
            selectApprover.clear();
            selectApprover.addAll(returnDatas);
            setTvContent();
        }
    }

    @Override
    public boolean submitToWho(JSONObject jsonObject) {
        // An empty selection blocks submission with a toast and returns false.
        if (selectApprover.size() == 0) {
            ToustHelper.getInstance().showToast("请选择审核人");
            return false;
        }
        // Requests.g turns the list into JSON text, which is parsed again into a JSONArray so it
        // can be put under "approverAudits" in the caller's object.
        String s = Requests.g.toJson(selectApprover);
        try {
            JSONArray json = new JSONArray(s);
            jsonObject.put("approverAudits", json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            ToustHelper.getInstance().showToast("解析出错");
        }
        return false;
    }
}
