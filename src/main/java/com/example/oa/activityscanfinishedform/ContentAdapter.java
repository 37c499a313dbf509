/*
 * Binds each value group of a finished form to a row holding an optional title, a nested list of
 * the group's values drawn by FinishedAdapter, and a divider. Each holder builds its nested
 * RecyclerView and adapter once. Binding only swaps that adapter's data, so recycled rows reuse
 * them.
 */
package com.example.oa.activityscanfinishedform;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.jswoa.R;
import com.frame.adapers.BaseRecycleAdapter;

public class ContentAdapter extends BaseRecycleAdapter<ContentBean.ValuesBean,ContentAdapter.InnerHolder>{

    public ContentAdapter(Activity activity) {
        super(activity, R.layout.item_finished_content);
    }

    @Override
    protected void setContent(InnerHolder holder, ContentBean.ValuesBean bean, int position) {
        String title = bean.getField().getName();
        // dates is the inherited item list; with three groups, position 2 hides its divider so the
        // last row has none.
        if (position ==dates.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // An empty or null title hides the title view instead of leaving a blank line.
        if (!TextUtils.isEmpty(title)){
            holder.tvTitle.setText(title);
            holder.tvTitle.setVisibility(View.VISIBLE);
        }else {
            holder.tvTitle.setVisibility(View.GONE);
        }
        // A null or empty value list hides the whole nested block rather than showing an empty
        // list.
        if (bean.getValue()!=null&&bean.getValue().size()>0){
            holder.innerAdapter.replace(bean.getValue());
             holder.llParent.setVisibility(View.VISIBLE);
        }else {
            holder.llParent.setVisibility(View.GONE);
        }
    }

    @Override
    protected InnerHolder createHolder(View inflate, int type) {
        return new InnerHolder(inflate);
    }
    class InnerHolder extends RecyclerView.ViewHolder{
        private final View llParent;
        private TextView tvTitle;
        private RecyclerView innerContent;
        private FinishedAdapter innerAdapter;
        private final View divider;

        public InnerHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            llParent = itemView.findViewById(R.id.llParent);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            innerContent = (RecyclerView) itemView.findViewById(R.id.innerContent);
            // The nested list is vertical and uses the outer adapter's activity for both its
            // layout manager and its adapter.
            innerContent.setLayoutManager(new LinearLayoutManager(activity));
            innerAdapter = new FinishedAdapter(activity);
            innerContent.setAdapter(innerAdapter);
        }
    }
}
