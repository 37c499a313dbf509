/*
 * Edits a group field made of child fields, shown as one list in three sections: a header with the
 * group name and a repeat switch, the child fields, and a footer that opens the type picker for a
 * new child. Picker results are appended to the child list, while results for rows opened with
 * RESPONSE_UPDATE_CODE go to FormItemAdapter.answer. The right button checks the name and the
 * child count, wraps them in a "Group" bean with the switch value as enableRepeat, and returns it
 * as RESULT_GOUP.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.jswoa.R;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.ActivityNewForm;
import com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.FormContentAdapter;
import com.example.oa.activityuseflow.FlowBean;
import com.example.oa.frame.activity.HRecyclerActivity;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.UiHelper;
import com.frame.activity.InitViewActivity;
import com.frame.adapers.ItemRecycleAdapter;
import com.frame.adapers.SectionRecycleAdapter;

import java.util.ArrayList;

/**
 * @Description 编辑复合字段
 */

public class ActivityNewFormGroup extends HRecyclerActivity {

    /**
     * The middle section; its getDates list becomes the group's fields.
     */
    private FormContentAdapter.FormItemAdapter adapter;
    /**
     * These three adapters are only assigned inside getAdapter, so they stay null until that has
     * run.
     */
    private HeaderAdapter headerAdapter;
    private BottomAdapter bottomAdapter;

    @Override
    protected void initParams(InitViewActivity.ViewParams params) {
        params.contentId = R.layout.activity_new_form;
        params.showTitle = true;
        params.showBack = true;
        params.showRight = true;
        params.titleId = R.string.newTableGroup;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Sections are added in display order: header row, child rows, footer row.
        SectionRecycleAdapter sectionRecycleAdapter = new SectionRecycleAdapter();
        sectionRecycleAdapter.addSection(headerAdapter = new HeaderAdapter(this));
        sectionRecycleAdapter.addSection(adapter = new FormContentAdapter.FormItemAdapter(this));
        sectionRecycleAdapter.addSection(bottomAdapter = new BottomAdapter(this));

        return sectionRecycleAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ActivityNewForm.RESPONSE_UPDATE_CODE) {
            // A child field edited or deleted in the editor its row opened.
            FormContentAdapter.FormItemAdapter.answer(adapter.getDates(), resultCode, data);
            adapter.notifyDataSetChanged();
        } else if (resultCode != RESULT_CANCELED) {
            FlowBean.FieldsInnerBean bean = (FlowBean.FieldsInnerBean) data.getSerializableExtra("data");
            adapter.add(bean);
        }
    }

    @Override
    protected void onRightCLick() {
        super.onRightCLick();

        // The name is not trimmed here, so whitespace counts toward the two-character minimum,
        // unlike the single-field editors.
        String title = headerAdapter.etName.getText().toString();
        if (title.length() < 2) {
            ToustHelper.getInstance().showToast("名字不能小于两个字!");
            return;
        }

        ArrayList<FlowBean.FieldsInnerBean> dates = adapter.getDates();
        // A group needs at least one child field; an empty list shows a toast and keeps the screen
        // open.
        if (dates.size() == 0) {
            ToustHelper.getInstance().showToast("字段不能为空!");
            return;
        }

        FlowBean.FieldsBean bean = new FlowBean.FieldsBean("Group");
        bean.setName(title);
        // enableRepeat follows the header switch, which starts on.
        bean.setEnableRepeat(headerAdapter.canCirculation);
        bean.setFields(dates);

        Intent i = new Intent();
        i.putExtra("data", bean);
        setResult(ActivityNewForm.RESULT_GOUP, i);

        finish();
    }


    /**
     * A fixed single-row section: the view is inflated once and the same root is returned on every
     * getView call, so the typed name and the switch state live in these fields.
     */
    private class HeaderAdapter extends ItemRecycleAdapter implements TextWatcher, View.OnClickListener {


        private EditText etName;
        private View ivCancle;
        private ImageView ivSwitch;
        /**
         * Starts true, so the constructor always shows switch_open; each tap on ivSwitch flips it
         * and swaps the image.
         */
        private boolean canCirculation = true;
        private View root;


        public HeaderAdapter(Activity context) {
            super(context);

            root = LayoutInflater.from(context).inflate(R.layout.item_createtablegroup_head, null);
            etName = (EditText) root.findViewById(R.id.etName);
            ivCancle = root.findViewById(R.id.ivCancle);
            ivSwitch = (ImageView) root.findViewById(R.id.ivSwitch);

            etName.addTextChangedListener(this);
            ivCancle.setOnClickListener(this);
            ivSwitch.setOnClickListener(this);

            if (canCirculation) {
                ivSwitch.setImageResource(R.mipmap.switch_open);
            } else {
                ivSwitch.setImageResource(R.mipmap.switch_disable);
            }

        }

        @Override
        public View getView(ViewGroup parent) {
            return root;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is visible only while the name has text; clearing through ivCancle
            // ends here with the button hidden.
            if (s != null && s.length() != 0) {
                ivCancle.setVisibility(View.VISIBLE);
            } else {
                ivCancle.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.ivCancle) {
                etName.setText("");
            } else if (viewId == R.id.ivSwitch) {
                canCirculation = !canCirculation;
                if (canCirculation) {
                    ivSwitch.setImageResource(R.mipmap.switch_open);
                } else {
                    ivSwitch.setImageResource(R.mipmap.switch_disable);
                }
            }
        }
    }

    /**
     * A fixed single-row section holding the add button, inflated once like the header.
     */
    private class BottomAdapter extends ItemRecycleAdapter implements View.OnClickListener {


        private View root;

        public BottomAdapter(Activity context) {
            super(context);

            root = LayoutInflater.from(context).inflate(R.layout.item_createtablegroup_bottom, null);
            root.findViewById(R.id.tvAddGroup).setOnClickListener(this);
        }

        @Override
        public View getView(ViewGroup parent) {
            return root;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tvAddGroup) {
                // Passes null as the bean, so no existing field is edited; the picker's answer
                // comes back through onActivityResult.
                UiHelper.selectType(ActivityNewFormGroup.this, null, 233);
            }
        }
    }

}
