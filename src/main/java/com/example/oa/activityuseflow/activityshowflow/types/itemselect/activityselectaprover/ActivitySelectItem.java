/*
 * A single-choice list for picking one staff member from the candidates passed in the "datas"
 * extra. initView attaches a spacer section and the item section to the RecyclerView. initData
 * fills the items and marks the staff member passed in "data" as already chosen. The right title
 * button closes the screen and returns the choice under "data" with result code 200, but only when
 * exactly one item is selected.
 */
package com.example.oa.activityuseflow.activityshowflow.types.itemselect.activityselectaprover;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.base_library.authority.ApproverAudits;
import com.example.jswoa.R;
import com.example.oa.frame.activity.InitViewActivity;
import com.example.oa.frame.adapers.AdapterEmpty;
import com.example.oa.frame.adapers.BaseRecycleAdapter;
import com.example.oa.frame.adapers.SectionRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectItem extends InitViewActivity {
    private RecyclerView lvContent;
    private InnerAdapter innerAdapter;

    @Override
    protected void initParams(com.frame.activity.InitViewActivity.ViewParams params) {

        params.contentId = R.layout.activity_single_select;
        params.showTitle = true;
        params.showBack = true;
        params.showRight = true;
        params.titleId = R.string.selectProvider;
    }

    @Override
    protected void initView() {
        super.initView();
        lvContent = ((RecyclerView) findViewById(R.id.lvContent));

        lvContent.setLayoutManager(new LinearLayoutManager(this));
        lvContent.setAdapter(getAdapter());
    }

    private RecyclerView.Adapter getAdapter() {
        SectionRecycleAdapter sectionRecycleAdapter = new SectionRecycleAdapter();
        sectionRecycleAdapter.addSection(new AdapterEmpty(this, 13));
        sectionRecycleAdapter.addSection(innerAdapter = new InnerAdapter(this));
        return sectionRecycleAdapter;
    }

    @Override
    protected void initData() {
        super.initData();
        // The list arrives as a Serializable extra and is cast without a check.
        List<ApproverAudits> lists = (List<ApproverAudits>) getIntent().getSerializableExtra("datas");
        innerAdapter.setSelectMode(1);
        innerAdapter.replace(lists);
        if(getIntent().hasExtra("data")){
            ApproverAudits select = (ApproverAudits) getIntent().getSerializableExtra("data");
            // Preselection happens only when the adapter reports at least one item.
            if(innerAdapter.getItemCount()!=0){
                innerAdapter.selects(select);
            }
        }
    }

    @Override
    protected void onRightCLick() {
        super.onRightCLick();
        ArrayList<ApproverAudits> selected = innerAdapter.getSelected();
        // With zero or several items selected no result is set, so a caller that checks for code
        // 200 gets nothing.
        if (selected.size() == 1) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("data", selected.get(0));
            setResult(200,resultIntent);
        }
        // The screen closes in every case, whether or not a result was set.
        super.onBackPressed();
    }

    class InnerAdapter extends BaseRecycleAdapter<ApproverAudits, InnerAdapter.InnerHolder> {


        public InnerAdapter(Activity activity) {
            super(activity, R.layout.item_select);
        }


        /**
         * Adds straight to the inherited selected collection and redraws every row so the check
         * mark appears; this method does not consult the selection mode set in initData.
         */
        private void selects(ApproverAudits select) {
            selected.add(select);
            notifyDataSetChanged();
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

        @Override
        protected void setContent(InnerHolder holder, ApproverAudits bean, int position) {
            // The check mark is shown or hidden on every bind, because a recycled holder may still
            // show the state of a row bound earlier.
            if (isSelcted(bean)) {
                holder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelect.setVisibility(View.GONE);
            }

            holder.tvText.setText(bean.getName());
        }

        @Override
        protected InnerHolder createHolder(View inflate, int type) {
            return new InnerHolder(inflate);
        }
    }

}
