/*
 * Displays one flow instance and lets an approver decide it. initAfter reads fiuuid, type and
 * status, and shows the agree/reject buttons only for a "check" view of an item still "InAudit".
 * It then fetches the instance with message code 101, and onHandleMessage fills the title, name
 * and creation time. Each button calls submit, which posts the chosen auditStatus through
 * InterfaceAddress.approvalSubmit using netWorkRequest. That callback reports the server's message
 * and, on error code 0, returns result 101 and closes.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.Result;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.base_library.token.MyToken;
import com.example.base_library.utils.TimeUtil;
import com.example.data_library.InterfaceAddress;
import com.example.data_library.flowInstance.FlowInstanceContent;
import com.example.jswcrm.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * One flow instance (fiuuid): what was submitted, and for the approver (type check, InAudit) agree or reject.
 */
public class ContractAuditActivity extends BaseActivity {
    String fiuuid, type, status;
    TextView audit_title, audit_name, audit_date;
    View audit_buttons;
    /**
     * Callback for the approval post only; the detail fetch goes through the base class and
     * arrives in onHandleMessage instead. Both outcomes dismiss the submitting dialog.
     */
    NetWorkRequest netWorkRequest = new NetWorkRequest(this, new INetWorkData() {
        @Override
        public void success(String obj, int wat) {
            dismissDialog();
            Result result = JSON.parseObject(obj, Result.class);
            Toast.makeText(ContractAuditActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
            if (result.getErrCode() == 0) {
                setResult(101);
                finish();
            }
        }

        @Override
        public void accessFailure(int wat) {
            dismissDialog();
        }
    });

    /**
     * Matches the response shape, whose instance data sits under a top-level content field; Gson
     * fills it by field name.
     */
    static class Detail {
        FlowInstanceContent content;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_contract_audit;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        fiuuid = bundle.getString("fiuuid");
        type = bundle.getString("type");
        status = bundle.getString("status");
        audit_title = (TextView) findViewById(R.id.audit_title);
        audit_name = (TextView) findViewById(R.id.audit_name);
        audit_date = (TextView) findViewById(R.id.audit_date);
        audit_buttons = findViewById(R.id.audit_buttons);
        // Both conditions must hold: for example, type "check" with status "Audited" hides the
        // buttons.
        audit_buttons.setVisibility("check".equals(type) && "InAudit".equals(status) ? View.VISIBLE : View.GONE);
        ((RippleView) findViewById(R.id.audit_agree)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                submit("Audited");
            }
        });
        ((RippleView) findViewById(R.id.audit_reject)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                submit("Reject");
            }
        });
        myStringRequest("http://203.0.113.10:37777/api/oa/flow-instance/" + fiuuid, MyToken.getInstance().getToken(), 101);
    }

    /**
     * Sends the single auditStatus field, "Audited" or "Reject" from the two buttons; the dialog
     * stays up until netWorkRequest reports back.
     */
    void submit(String auditStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("auditStatus", auditStatus);
        showDialog("提交中...");
        InterfaceAddress.getInstance().approvalSubmit(netWorkRequest, fiuuid, params);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 101) {
            FlowInstanceContent content = new Gson().fromJson(msg.obj.toString(), Detail.class).content;
            // A missing content leaves the three text views as laid out.
            if (content != null) {
                audit_title.setText(content.getTitle());
                audit_name.setText(content.getName());
                audit_date.setText(TimeUtil.getInstance().getDateToString(content.getCreateTime()));
            }
        }
    }
}
