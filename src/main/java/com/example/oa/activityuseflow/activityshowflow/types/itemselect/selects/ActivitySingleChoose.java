/*
 * Shows a single-choice version of the list screen: same layout and section setup, but mode 1 and
 * one preselected string from the "select" extra. Tapping a row runs the base click handling and
 * then returns at once, so no separate confirm step is needed. The result holds the first selected
 * string, or an empty string when nothing is selected, under both "data" and "show" with result
 * code 200.
 */
package com.example.oa.activityuseflow.activityshowflow.types.itemselect.selects;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.jswoa.R;
import com.example.oa.frame.activity.InitViewActivity;
import com.example.oa.frame.adapers.AdapterEmpty;
import com.example.oa.frame.adapers.BaseRecycleAdapter;
import com.example.oa.frame.adapers.SectionRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项选择
 */
public class ActivitySingleChoose extends InitViewActivity {


    /**
     * 列表
     */
    private RecyclerView lvContent;


    @Override
    protected void initParams(ViewParams params) {
        // Same layout and title-bar options as the multiple-choice screen.
        params.contentId = R.layout.activity_single_select;
        params.showTitle = true;
        params.showBack = true;
        params.showRight = true;
    }

    @Override
    protected void initView() {
        super.initView();
        lvContent = ((RecyclerView) findViewById(R.id.lvContent));
        lvContent.setLayoutManager(new LinearLayoutManager(this));
        lvContent.setAdapter(getAdapter());
    }

    /**
     * innerAdapter is assigned here, after the AdapterEmpty section, and initData depends on that.
     */
    private RecyclerView.Adapter getAdapter() {
        SectionRecycleAdapter sectionAdapter = new SectionRecycleAdapter();
        AdapterEmpty adapterEmpty = new AdapterEmpty(this, 13);
        sectionAdapter.addSection(adapterEmpty);
        sectionAdapter.addSection(innerAdapter = new InnerAdapter(this));
        return sectionAdapter;
    }

    private InnerAdapter innerAdapter;

    @Override
    protected void initData() {
        super.initData();
        String title = getIntent().getStringExtra("title");
        List<String> lists = ((List<String>) getIntent().getSerializableExtra("lists"));
        tvTitle.setText(title);
        // Mode 1 is set before the list is replaced, as on the multiple-choice screen with mode 2.
        innerAdapter.setSelectMode(1);
        innerAdapter.replace(lists);
        String select = getIntent().getStringExtra("select");
        // The preselection is skipped when the list is empty or the extra is null or empty;
        // TextUtils.isEmpty covers both of those cases.
        if (innerAdapter.getItemCount() != 0&&!TextUtils.isEmpty(select)) {
            innerAdapter.selects(select);
        }
    }

    @Override
    protected void onRightCLick() {
        super.onRightCLick();
        ArrayList<String> selected=innerAdapter.getSelected();
        String text="";
        // Only the first selected string is returned; an empty selection gives "".
        if(selected.size()!=0){
            text=selected.get(0);
        }
        Intent intent=new Intent();
        // The same text goes under both keys, so a caller can read either one.
        intent.putExtra("data",text);
        intent.putExtra("show",text);
        setResult(200,intent);
        super.onBackPressed();
    }

    class InnerAdapter extends BaseRecycleAdapter<String, InnerAdapter.InnerHolder> {

        public InnerAdapter(Activity activity) {
            super(activity, R.layout.item_select);
        }

        /**
         * Adds the single preselected string to the inherited selection and redraws every row.
         */
        private void selects(String selects){
            selected.add(selects);
            notifyDataSetChanged();
        }

        @Override
        protected void setContent(InnerHolder holder, String bean, int position) {
            // Selection is matched on the untrimmed string, while the row shows the trimmed text.
            if (isSelcted(bean)) {

                holder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelect.setVisibility(View.GONE);
            }
            holder.tvText.setText(bean.trim());
        }

        /**
         * The base click handling runs first, so onRightCLick then returns whatever selection that
         * handling leaves.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            ActivitySingleChoose.this.onRightCLick();
        }

        @Override
        protected InnerHolder createHolder(View inflate, int type) {
            return new InnerHolder(inflate);
        }

        class InnerHolder extends RecyclerView.ViewHolder {

            private TextView tvText;
            private View ivSelect;

            public InnerHolder(View itemView) {
                super(itemView);

                tvText = (TextView) itemView.findViewById(R.id.tvText);
                ivSelect = itemView.findViewById(R.id.ivSelect);
            }
        }
    }
}
