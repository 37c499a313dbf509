/*
 * Collects an amount and a unit for a sales target, saves them to the server and reports the new
 * values back. initAfter reads the type, the ids and the list position from the extras and wires
 * up the unit picker and the submit button. submit checks the amount, then either POSTs a new
 * department share (type "2") or PUTs the sale with uuid or uuid1. The reply comes back to
 * onHandleMessage as request code 100. On success, type "1" returns the values as an activity
 * result, while the other types send a local "modifyTarget" broadcast carrying the list position
 * and a SalesTargetDetails.
 */
package com.example.cloudlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.example.base_library.BaseActivity;
import com.example.base_library.Result;
import com.example.base_library.Util;
import com.example.base_library.token.MyToken;
import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.salesTarget.SalesDepartmentSales;
import com.example.cloudlibrary.json.salesTarget.SalesStaffSales;
import com.example.cloudlibrary.json.salesTarget.SalesTargetDecomposeList;
import com.example.cloudlibrary.json.salesTarget.SalesTargetDetails;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets a target's amount and unit: "1" the company's target (uuid), "2" a department's share of
 * target uuid, "3" a colleague's share (uuid1).
 */
public class PopupSubmitWindow extends BaseActivity {
    EditText submit_amount;
    TextView submit_unit;
    String type, uuid, uuid1;
    int position;
    /**
     * These are the choices on the unit wheel; the chosen label text, not its index, is sent as
     * saleUnit.
     */
    ArrayList<String> units = new ArrayList<>(Arrays.asList("元", "万元", "千万", "亿元"));

    @Override
    public int getLayoutResource() {
        return R.layout.popup_submit_window;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        uuid = bundle.getString("uuid");
        uuid1 = bundle.getString("uuid1");
        // Row index of the edited target in the caller's list, echoed in the "modifyTarget"
        // broadcast; Bundle.getInt gives 0 when the extra is absent.
        position = bundle.getInt("position");
        submit_amount = (EditText) findViewById(R.id.submit_amount);
        submit_unit = (TextView) findViewById(R.id.submit_unit);
        submit_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.alertBottomWheelOption(PopupSubmitWindow.this, units, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        // The wheel reports an index into units, and the view stores the matching
                        // label.
                        submit_unit.setText(units.get(postion));
                    }
                });
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    void submit() {
        // Only emptiness is checked here; if the wheel was never used, the unit is whatever
        // submit_unit already shows.
        if (TextUtils.isEmpty(submit_amount.getText())) {
            Toast.makeText(this, "请输入目标金额", Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("amount", submit_amount.getText().toString());
        map.put("saleUnit", submit_unit.getText().toString());
        // The dialog opened here is closed in onHandleMessage when the reply message arrives.
        showDialog("提交中...");
        // Type "2" creates a new department share under target uuid, taking the department id from
        // the "sales" extra, which must then be a SalesDepartmentSales for the cast to succeed.
        if ("2".equals(type)) {
            map.put("saleUuid", uuid);
            map.put("departmentId", ((SalesDepartmentSales) getIntent().getSerializableExtra("sales")).getDepartment().getId());
            myStringRequestPost("http://203.0.113.10:37777/api/sale-decompose", map, MyToken.getInstance().getToken(), 100);
        } else {
            // Every type except "2" updates an existing sale: type "3" addresses the colleague's
            // sale uuid1, the rest use the target uuid. For example, type "3" with uuid1 "s9"
            // sends a PUT to the sale path ending in /s9.
            myStringRequestMethod("http://203.0.113.10:37777/api/sale/" + ("3".equals(type) ? uuid1 : uuid), map, MyToken.getInstance().getToken(), 100, Request.Method.PUT);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // dismissDialog runs for every message, pairing with the showDialog call in submit.
        dismissDialog();
        if (msg.what == 100) {
            Result result = new Gson().fromJson(msg.obj.toString(), Result.class);
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            // The server's message has already been shown; a non-zero errCode keeps the window
            // open so the user can try again.
            if (result.getErrCode() != 0) {
                return;
            }
            // The values are read again from the same views that submit sent.
            String amount = submit_amount.getText().toString();
            String saleUnit = submit_unit.getText().toString();
            if ("1".equals(type)) {
                Intent intent = new Intent();
                intent.putExtra("amount", amount);
                intent.putExtra("saleUnit", saleUnit);
                // Result code 100 carries amount and saleUnit back as strings.
                setResult(100, intent);
            } else {
                SalesTargetDetails details = new SalesTargetDetails();
                // Uses the same id choice as the request in submit, so for type "2" this is the
                // target uuid.
                details.setUuid("3".equals(type) ? uuid1 : uuid);
                details.setAmount(Double.valueOf(amount));
                details.setSaleUnit(saleUnit);
                Object sales = getIntent().getSerializableExtra("sales");
                // A SalesStaffSales extra is read as a colleague share; anything else is cast to
                // SalesDepartmentSales. Either way, its getSale() result supplies the name.
                SalesTargetDecomposeList share = sales instanceof SalesStaffSales ? ((SalesStaffSales) sales).getSale() : ((SalesDepartmentSales) sales).getSale();
                // Uses an empty name when the share or its nested sale is missing.
                details.setName(share != null && share.getSale() != null ? share.getSale().getName() : "");
                // LocalBroadcastManager delivers this only to receivers for "modifyTarget"
                // registered in the same app process.
                Intent intent = new Intent("modifyTarget");
                intent.putExtra("position", position);
                intent.putExtra("SalesTargetDetails", details);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            // finish is reached only after a zero errCode, so a failed save leaves the form on
            // screen.
            finish();
        }
    }
}
