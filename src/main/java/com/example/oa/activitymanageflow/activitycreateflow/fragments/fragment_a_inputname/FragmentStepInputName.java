/*
 * Collects the flow name as the first wizard step. A text watcher shows the clear icon only while
 * the field holds text, and tapping the icon empties the field and hides it. canGoNext blocks
 * moving on until the trimmed name has at least two characters. getData(JSONObject) writes the
 * trimmed name under "name" into the caller's object.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_a_inputname;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.example.jswoa.R;
import com.example.oa.frame.activity.activityfragmentstep.FragmentStepInterface;
import com.example.oa.frame.fragment.HFragment;
import com.example.oa.singlehelper.ToustHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStepInputName extends HFragment implements View.OnClickListener, TextWatcher, FragmentStepInterface<JSONObject> {

    /**
     * Public because the template step reads its raw, untrimmed text through the host activity.
     */
    public  EditText etName;
    private View viewClear;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_inputname;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        super.initAfter(savedInstanceState);
        etName = (EditText) findViewById(R.id.etName);
        etName.addTextChangedListener(this);
        viewClear = findViewById(R.id.ivCancle);
        viewClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clearing the text also fires onTextChanged with an empty value, which hides the icon as
        // well.
        etName.setText("");
        viewClear.setVisibility(View.GONE);
    }

    public void setData(String title) {
        etName.setText(title);
    }

    public String getData() {
        String name = etName.getText().toString().trim();
        return name;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() > 0)
            viewClear.setVisibility(View.VISIBLE);
        else
            viewClear.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Trimming runs first, so "  a " becomes "a" with length 1, which shows the warning toast and
     * returns false; "ab" passes.
     */
    @Override
    public boolean canGoNext() {
        String name = etName.getText().toString().trim();
        if (name.length() >= 2) {
            return true;
        }
        ToustHelper.getInstance().showToast("不能少于2个字");
        return false;
    }

    @Override
    public boolean canGoBefor() {
        return true;
    }

    /**
     * The useful effect is the mutation of data; the returned value is null, so callers keep their
     * own reference to the object.
     */
    @Override
    public JSONObject getData(JSONObject data) {
        try {
            data.put("name",etName.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getTitle() {
        return "填写流程名称";
    }
}
