/*
 * Shows a multiple-choice list screen. It reads a title, the option strings "lists", a maximum
 * count "maxSelect" and the preselected strings "selects" from the launching Intent. The options
 * appear in a RecyclerView below an AdapterEmpty section. The title bar's right action returns the
 * chosen strings under "data" with result code 200. initData uses innerAdapter, which is only
 * assigned inside getAdapter() during initView, so initView must run first.
 */
package com.example.oa.activityuseflow.activityshowflow.types.itemselect.selects;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
 * 多项选择
 */
public class ActivityChoose extends InitViewActivity {


    /**
     * 列表
     */
    private RecyclerView lvContent;


    /**
     * Uses the same layout as the single-choice screen, with title, back and right actions turned
     * on.
     */
    @Override
    protected void initParams(ViewParams params) {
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
     * The AdapterEmpty section is added first, so it comes before the option rows; innerAdapter is
     * assigned inline here and later read by initData and onRightCLick.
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
        // The base adapter gets mode 2, where the single-choice screen passes 1, and gets it
        // before the list is replaced.
        innerAdapter.setSelectMode(2);
        innerAdapter.replace(lists);
        // When the extra is missing, 0 is passed as the limit.
        int maxSelect = getIntent().getIntExtra("maxSelect", 0);
        innerAdapter.setMaxSelect(maxSelect);
        List<String> selects = ((List<String>) getIntent().getSerializableExtra("selects"));
        // Preselection happens only when the caller sent "selects"; without it the list starts
        // with nothing selected.
        if (selects != null) {
            innerAdapter.selects(selects);
        }
    }

    @Override
    protected void onRightCLick() {
        super.onRightCLick();
        // The selection is read from the base adapter and put in the Intent before setResult, so
        // the caller finds it under "data".
        ArrayList<String> selected=innerAdapter.getSelected();
        Intent intent=new Intent();
        intent.putExtra("data",selected);
        setResult(200,intent);
        // The result has to be set before leaving through the back path, or the caller would not
        // get it.
        super.onBackPressed();
    }

    class InnerAdapter extends BaseRecycleAdapter<String, InnerAdapter.InnerHolder> {

        public InnerAdapter(Activity activity) {
            super(activity, R.layout.item_select);
        }

        /**
         * Adds the given strings to the inherited selection as they are and redraws every row so
         * their checkmarks update.
         */
        private void selects(List<String> selects){
            selected.addAll(selects);
            notifyDataSetChanged();
        }

        @Override
        protected void setContent(InnerHolder holder, String bean, int position) {
            // Selection is checked against the raw string, while the row shows it trimmed, so
            // surrounding whitespace still counts when matching.
            if (isSelcted(bean)) {

                holder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelect.setVisibility(View.GONE);
            }
            holder.tvText.setText(bean.trim());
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
