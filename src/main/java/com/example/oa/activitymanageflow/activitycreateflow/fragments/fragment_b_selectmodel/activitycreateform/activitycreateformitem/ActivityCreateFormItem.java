/*
 * Edits a single form field: it takes the field bean from the "data" extra or builds a new one,
 * then shows its name and a type summary. Tapping the type row sends the bean, with the name typed
 * so far, to the type picker, and a REQUEST_CREATE_CODE result replaces the bean and redraws the
 * view. The right button returns the renamed bean as RESULT_ITEM, the tvFinish view returns it as
 * RESPONSE_DELETE_CODE, and plain back returns RESULT_OK with no data.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.ActivityNewForm;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.frame.activity.InitViewActivity;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.StringHelper;
import com.example.oa.statichelper.UiHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description 标准表单指定字段创建模块
 */

public class ActivityCreateFormItem extends InitViewActivity implements TextWatcher {

    private View tvFinish, ivCancle;
    private EditText etName;
    /**
     * The field being edited; setView reads it, the picker result replaces it, and add and delete
     * return it.
     */
    private FlowBean.FieldsInnerBean bean;
    private TextView tvType;
    private int requestCode;


    @Override
    protected void initParams(com.frame.activity.InitViewActivity.ViewParams params) {
        params.contentId = R.layout.activity_create_form_items;
        params.showTitle = true;
        params.showBack = true;
        // The right button is routed to onRightCLick, which validates the name and returns the
        // field.
        params.rightId = R.string.finish;
        params.showRight = true;
        params.titleId = R.string.creaFormItem;
    }

    @Override
    protected void initView() {
        super.initView();
        etName = (EditText) findViewById(R.id.etName);
        tvType = (TextView) findViewById(R.id.tvType);
        ivCancle = findViewById(R.id.ivCancle);
        tvFinish = findViewById(R.id.tvFinish);

        findViewById(R.id.llSelectType).setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        ivCancle.setOnClickListener(this);

        etName.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        Serializable data = getIntent().getSerializableExtra("data");
        requestCode = getIntent().getIntExtra("requestCode", 0);

        if (requestCode == ActivityNewForm.REQUEST_CREATE_CODE) {
            // A field being created has nothing to delete, so the delete control is hidden and the
            // title changes.
            tvFinish.setVisibility(View.GONE);
            tvTitle.setText("添加字段");
        }

        // With no field passed in, a new Single field is built whose only validator has type
        // "required".
        if (data == null) {
            bean = new FlowBean.FieldsBean("Single");
            FlowBean.FieldsInnerBean.ValidatorsBean validatorsBean = new FlowBean.FieldsInnerBean.ValidatorsBean();
            validatorsBean.setType("required");
            ArrayList<FlowBean.FieldsInnerBean.ValidatorsBean> datas = new ArrayList<>();
            datas.add(validatorsBean);

            bean.setValidators(datas);
        } else {
            bean = (FlowBean.FieldsInnerBean) data;
        }

        setView();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.llSelectType) {
            // The typed name is copied into the bean first, so it survives the round trip through
            // the picker, whose result replaces the whole bean.
            bean.setName(etName.getText().toString());
            UiHelper.selectType(this, bean, 233);
        } else if (v.getId() == R.id.ivCancle) {
            etName.setText("");
            ivCancle.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tvFinish) {
            delete();
        }
    }


    @Override
    protected void onRightCLick() {
        super.onRightCLick();
        add();
    }

    /**
     * Returns the bean under RESPONSE_DELETE_CODE. It calls super.onBackPressed because this
     * class's onBackPressed calls setResult(RESULT_OK), which would replace the code and drop the
     * data intent.
     */
    private void delete() {
        Intent i = new Intent();
        i.putExtra("data", bean);
        setResult(ActivityNewForm.RESPONSE_DELETE_CODE, i);
        super.onBackPressed();
    }


    private void add() {

        // The name is trimmed before the check, so " ab " passes and is stored as "ab", while " a
        // " fails with a toast and the screen stays open.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            ToustHelper.getInstance().showToast("名称必须大于两个字");
            return;
        }

        bean.setName(name);
        Intent i = new Intent();
        i.putExtra("data", bean);
        setResult(ActivityNewForm.RESULT_ITEM, i);
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the type picker's answer (REQUEST_CREATE_CODE) replaces the bean. Any other result
        // keeps the current bean and the current view.
        if (resultCode == ActivityNewForm.REQUEST_CREATE_CODE) {
            bean = (FlowBean.FieldsBean) data.getSerializableExtra("data");
            setView();
        }
    }

    private void setView() {
        etName.setText(bean.getName());
        if (bean.getName() != null) {
            // Moves the cursor to the end of the restored name; skipped when the name is null.
            etName.setSelection(bean.getName().length());
        }

        String typeString = StringHelper.getTypeString(bean.getType());

        // The label is built from the type text, then a location-mode suffix only for Geography,
        // then required or optional; a Geography field with isOnlyGps true that isMust accepts
        // ends with "-不可选位置(必填)".
        String show = "字段类型:" + typeString;
        if("Geography".equals(bean.getType())){
            if (bean.isOnlyGps()) {
                show += "-不可选位置";
            } else {
                show += "-可选位置";
            }
        }
        if(StringHelper.isMust(bean)){
            show += "(必填)";
        }else{
            show += "(选填)";
        }
        tvType.setText(show);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while the name has text, including after setView and the
        // clear button set the text.
        if (s != null && s.length() != 0) {
            ivCancle.setVisibility(View.VISIBLE);
        } else {
            ivCancle.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
