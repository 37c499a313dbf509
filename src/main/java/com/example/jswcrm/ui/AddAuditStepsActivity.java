/*
 * initAfter sets up a multiple-choice list and an OK button, then fills the list either at once
 * from the step in the extras or, when that step has no approvers, from a flow-staff request
 * answered in onHandleMessage. show keeps the staff list and the adapter's names in the same
 * order, which submit relies on to turn checked row positions back into Approvers objects.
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
import com.example.data_library.contractSteps.ContractStepsContentSteps;
import com.example.data_library.contractSteps.step.Approvers;
import com.example.jswcrm.R;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Picks the approvers (type "2") or the people copied (type "3") of a contract or order (audit); the step's
 * own approvers when it has some, else the staff the server offers. The picks come back as "list".
 */
public class AddAuditStepsActivity extends BaseActivity {
    ListView audit_staff;
    /**
     * Parallel to the adapter's names: entry i here is row i of the list, so the two may only grow
     * together, through show.
     */
    ArrayList<Approvers> staff = new ArrayList<>();
    ArrayAdapter<String> names;

    /**
     * Shape of the flow-staff answer; Gson fills content with the offered approvers.
     */
    static class Staff {
        ArrayList<Approvers> content;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_audit_steps;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        audit_staff = (ListView) findViewById(R.id.audit_staff);
        audit_staff.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Starts from an empty, growable ArrayList so show can add names later; an adapter built
        // on an array could not grow.
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        audit_staff.setAdapter(names);
        findViewById(R.id.audit_staff_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The step may be missing from the extras; a null step and an empty approver list both
        // fall back to the server request.
        ContractStepsContentSteps step = (ContractStepsContentSteps) bundle.getSerializable("stepsContentSteps");
        if (step != null && step.getApprovers() != null && step.getApprovers().size() > 0) {
            show(step.getApprovers());
        } else {
            showDialog("人员获取中...");
            // audit and type are taken straight from the extras; 101 is the request code
            // onHandleMessage checks for.
            myStringRequest("http://203.0.113.10:37777/api/oa/flow-staff?audit=" + bundle.getString("audit") + "&type=" + bundle.getString("type"),
                    MyToken.getInstance().getToken(), 101);
        }
    }

    void show(ArrayList<Approvers> list) {
        staff.addAll(list);
        for (Approvers a : list) {
            names.add(a.getName());
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // The dialog is dismissed for every message before the code is checked.
        dismissDialog();
        if (msg.what == 101) {
            Staff answer = new Gson().fromJson(msg.obj.toString(), Staff.class);
            // A missing content leaves the list empty, so submit then only reports that nobody is
            // chosen.
            if (answer.content != null) show(answer.content);
        }
    }

    void submit() {
        ArrayList<Approvers> picked = new ArrayList<>();
        // Positions absent from the array read as false; for example, three people with rows 0 and
        // 2 checked give picked = [first, third].
        SparseBooleanArray checked = audit_staff.getCheckedItemPositions();
        for (int i = 0; i < staff.size(); i++) {
            if (checked.get(i)) picked.add(staff.get(i));
        }
        // With nobody checked, the screen stays open and no result is set.
        if (picked.isEmpty()) {
            Toast.makeText(this, "请选择人员", Toast.LENGTH_LONG).show();
            return;
        }
        // The ArrayList goes in as a Serializable extra under "list", returned with RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra("list", picked));
        finish();
    }
}
