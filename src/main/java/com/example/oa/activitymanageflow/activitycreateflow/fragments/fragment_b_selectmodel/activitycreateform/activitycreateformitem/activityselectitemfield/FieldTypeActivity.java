/*
 * Lets the user pick a field's type, name it and set whether it is required, then returns the
 * resulting field bean. The incoming bean, from the "data" extra or a new Single field with a
 * "required" validator, is handed to a CenterManager that lays the type options out in llItems and
 * later yields the chosen field. initView builds the manager and its options, initData selects the
 * bean's type and fills in its name, and the right button validates the name, applies the required
 * switch and returns the field as REQUEST_CREATE_CODE.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem.activityselectitemfield;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.jswoa.R;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.ActivityNewForm;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem.activityselectitemfield.typeitem.CenterManager;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem.activityselectitemfield.typeitem.TypeBean;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem.activityselectitemfield.typeitem.TypeOnlyOne;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem.activityselectitemfield.typeitem.TypeSelect;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem.activityselectitemfield.typeitem.TypeSingle;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.frame.activity.InitViewActivity;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.StringHelper;
import com.example.oa.statichelper.Tlog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 选择字段类型activity
 */

public class FieldTypeActivity extends InitViewActivity implements TextWatcher {

    private LinearLayout llItems;
    private CenterManager centerManager;
    private ImageView ivSwitch;
    /**
     * Starts true but is replaced in initView from StringHelper.isMust, so the switch reflects the
     * incoming field.
     */
    private boolean mustSelect = true;
    private FlowBean.FieldsInnerBean data;
    private EditText etName;
    private View ivCancle;
    /**
     * Read from the intent, defaulting to 0; only REQUEST_CREATE_CODE changes the title.
     */
    private int requestCode;

    @Override
    protected void initParams(com.frame.activity.InitViewActivity.ViewParams params) {
        params.contentId = R.layout.activity_field_type;
        params.showTitle = true;
        params.showRight = true;
        params.showBack = true;
        params.rightId = R.string.finish;
        params.titleId = R.string.creaFormItem;
    }

    @Override
    protected void initView() {
        super.initView();
        llItems = (LinearLayout) findViewById(R.id.llItems);
        ivSwitch = (ImageView) findViewById(R.id.ivSwitch);
        ivCancle = findViewById(R.id.ivCancle);
        ivCancle.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.etName);
        etName.addTextChangedListener(this);
        findViewById(R.id.ivSwitch).setOnClickListener(this);


        Serializable data = getIntent().getSerializableExtra("data");
        requestCode = getIntent().getIntExtra("requestCode", 0);

        if (requestCode == ActivityNewForm.REQUEST_CREATE_CODE) {
            tvTitle.setText("添加字段");
        }

        if (data == null) {
            this.data = new FlowBean.FieldsInnerBean("Single");
            FlowBean.FieldsInnerBean.ValidatorsBean validatorsBean = new FlowBean.FieldsInnerBean.ValidatorsBean();
            validatorsBean.setType("required");
            ArrayList<FlowBean.FieldsInnerBean.ValidatorsBean> datas = new ArrayList<>();
            datas.add(validatorsBean);
            this.data.setValidators(datas);
        } else {
            this.data = (FlowBean.FieldsInnerBean) data;
        }

        // The manager receives the bean before any type is added, and initData later calls
        // selectItem with the same bean.
        centerManager = new CenterManager(llItems, this.data);
        mustSelect = StringHelper.isMust(this.data);
        ivSwitch.setImageResource(mustSelect ? R.mipmap.switch_open : R.mipmap.switch_disable);

        // Options are added in this order: the plain types use TypeSingle, Geography uses
        // TypeOnlyOne with two location choices, and the two choice types use TypeSelect.
        centerManager.addType(new TypeSingle(this, TypeBean.Single));
        centerManager.addType(new TypeSingle(this, TypeBean.Multi));
        centerManager.addType(new TypeSingle(this, TypeBean.Number));
        centerManager.addType(new TypeSingle(this, TypeBean.Image));
        centerManager.addType(new TypeSingle(this, TypeBean.Date));
        centerManager.addType(new TypeSingle(this, TypeBean.DateRange));
        centerManager.addType(new TypeSingle(this, TypeBean.Area));


        // The two Geography choices: any position on the map, or only the employee's current live
        // position.
        List<String> geography = new ArrayList<>();
        geography.add("可选择地图上的任意位置");
        geography.add("只能选择员工当前的实时位置");
        centerManager.addType(new TypeOnlyOne(this, TypeBean.Geography, geography));


        centerManager.addType(new TypeSelect(this, TypeBean.SingleChoose));
        centerManager.addType(new TypeSelect(this, TypeBean.Choose));
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses the centerManager built in initView, so initData must run after initView.
        centerManager.selectItem(data);
        etName.setText(data.getName());
        if (data.getName() != null) {
            etName.setSelection(data.getName().length());
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();
        if (viewId == R.id.ivSwitch) {
            mustSelect = !mustSelect;
            ivSwitch.setImageResource(mustSelect ? R.mipmap.switch_open : R.mipmap.switch_disable);
        } else if (viewId == R.id.ivCancle) {
            etName.setText("");
            ivCancle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRightCLick() {
        super.onRightCLick();
        // The field comes from the manager, not from this.data; if the manager returns null the
        // button does nothing, with no toast.
        FlowBean.FieldsInnerBean data = centerManager.getData();

        if (data != null) {
            String name = etName.getText().toString().trim();
            // Same rule as the single-field editor: the trimmed name needs two or more characters,
            // so " a " is rejected.
            if (TextUtils.isEmpty(name) || name.length() < 2) {
                ToustHelper.getInstance().showToast("名称必须大于两个字");
                return;
            }

            data.setName(name);

            // When the switch is on, the validators are replaced by one "required" validator with
            // a message; when it is off they are left as the manager returned them and nothing is
            // removed here.
            if (mustSelect) {
                FlowBean.FieldsInnerBean.ValidatorsBean validatorsBean = new FlowBean.FieldsInnerBean.ValidatorsBean();
                validatorsBean.setType("required");
                validatorsBean.setMessage("不能为空");
                List<FlowBean.FieldsInnerBean.ValidatorsBean> validators = new ArrayList<>();
                validators.add(validatorsBean);
                data.setValidators(validators);
            }

            Tlog.i("data : " + this.data);
            Intent i = new Intent();
            i.putExtra("data", data);
            // REQUEST_CREATE_CODE is the result code that ActivityCreateFormItem.onActivityResult
            // checks before replacing its bean.
            setResult(ActivityNewForm.REQUEST_CREATE_CODE, i);
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button tracks whether the name has text, including after the setText call in
        // initData.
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
