/*
 * Last step of the flow wizard, where the user picks the flow's category and writes its
 * description. The category starts as the "no category" bean; tapping llCategory opens the
 * category picker, and its result replaces the category and the label. getData puts the category
 * id, the trimmed description and the approval steps, taken from the activity's approval-step
 * fragment, into the JSON object it is given. This step never blocks moving forward or back.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_d_introduction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.oa.activitymanageflow.activitycreateflow.NewFlowActivity;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.types.itemselect.activitymanageflowcategories.CategoriesBean;
import com.example.oa.frame.activity.activityfragmentstep.FragmentStepInterface;
import com.example.oa.frame.fragment.HFragment;
import com.example.oa.statichelper.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last wizard step: the flow's category and description; hands in the approval steps of the step before.
 */
public class FragmentStepIntroduction extends HFragment implements FragmentStepInterface<JSONObject>, View.OnClickListener {
    /**
     * The request code that onActivityResult checks to recognise the picker's answer.
     */
    private static final int REQUEST_CATEGORY = 5;
    /**
     * The "no category" bean keeps the int default id 0, so categoryId is 0 until the user picks
     * one.
     */
    private CategoriesBean category = CategoriesBean.getNullCategoriesBean();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_introduction;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        findViewById(R.id.llCategory).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvCategory)).setText(category.getName());
    }

    @Override
    public void onClick(View v) {
        UiHelper.selectCategories(this, category, REQUEST_CATEGORY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 from this request is taken; any other code leaves the category and
        // the label as they were.
        if (requestCode == REQUEST_CATEGORY && resultCode == 200) {
            category = (CategoriesBean) data.getSerializableExtra("data");
            ((TextView) findViewById(R.id.tvCategory)).setText(category.getName());
        }
    }

    @Override
    public boolean canGoNext() {
        return true;
    }

    @Override
    public boolean canGoBefor() {
        return true;
    }

    @Override
    public JSONObject getData(JSONObject data) {
        try {
            data.put("categoryId", category.getId());
            data.put("description", ((EditText) findViewById(R.id.etDesc)).getText().toString().trim());
            // The host activity must be a NewFlowActivity, or the cast throws.
            data.put("steps", ((NewFlowActivity) getActivity()).fragmentStepCreateApproveStep.innerObject());
        } catch (JSONException e) {
            // Keys put before a failure stay in data, and the rest are skipped.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getTitle() {
        return "填写流程说明";
    }
}
