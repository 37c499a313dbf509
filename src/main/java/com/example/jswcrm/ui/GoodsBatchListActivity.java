/*
 * Lets the user pick warehouse batches for an order's goods. initAfter puts a multiple-choice
 * ListView into the audit-steps layout, wires the confirm button, and requests batches for the
 * warehouse, order and type extras with code 101. onHandleMessage appends each batch to batches
 * and its code to codes in the same order. Confirm collects the checked positions and returns
 * those batches as "batchContents" with RESULT_OK, or shows a prompt if none is checked.
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.jswcrm.R;
import com.example.jswcrm.json.batch.BatchContent;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Picks the batches of an order's goods in a warehouse to ship; they come back as "batchContents".
 */
public class GoodsBatchListActivity extends BaseActivity {
    ListView batch_list;
    ArrayList<BatchContent> batches = new ArrayList<>();
    ArrayAdapter<String> codes;

    /**
     * Mirrors the response, whose batch array sits under a top-level content field.
     */
    static class Batches {
        ArrayList<BatchContent> content;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_audit_steps;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        batch_list = (ListView) findViewById(R.id.audit_staff);
        // Multiple-choice mode makes getCheckedItemPositions report every ticked row.
        batch_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        codes = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        batch_list.setAdapter(codes);
        findViewById(R.id.audit_staff_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<BatchContent> picked = new ArrayList<>();
                SparseBooleanArray checked = batch_list.getCheckedItemPositions();
                // Walks batches by index, in the same order as codes, so checked position i maps
                // to batches.get(i); positions never checked read as false.
                for (int i = 0; i < batches.size(); i++) {
                    if (checked.get(i)) picked.add(batches.get(i));
                }
                if (picked.isEmpty()) {
                    Toast.makeText(GoodsBatchListActivity.this, "请选择批次", Toast.LENGTH_LONG).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("batchContents", picked));
                finish();
            }
        });
        showDialog("批次获取中...");
        // The extras are joined by plain string concatenation, so a missing extra is appended as
        // the text "null".
        myStringRequest("http://api.example/public/code/warehouse_batch?warehouse=" + bundle.getString("warehouse") + "&order="
                + bundle.getString("order") + "&type=" + bundle.getString("type"), MyToken.getInstance().getToken(), 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        if (msg.what == 101) {
            Batches answer = new Gson().fromJson(msg.obj.toString(), Batches.class);
            if (answer.content != null) {
                batches.addAll(answer.content);
                for (BatchContent b : answer.content) {
                    codes.add(b.getBatch_code());
                }
            }
        }
    }
}
