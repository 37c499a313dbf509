/*
 * Lets the user pick one staff member for each approver of an approval step, then returns the
 * picks to the caller. initData reads an AwaitingAuditContentApperovers from the "data" extra and
 * builds one row per approver, preselecting the staff member when there is exactly one candidate.
 * Rows with several candidates open a picker through UiHelper.selectAproverItem, and
 * onActivityResult writes the returned staff member into the row given by the request code. The
 * right title button returns all picks under "datas" with result code 200, but only when every row
 * has a selection.
 */
package com.example.oa.activityuseflow.activityshowflow.types.itemselect.activityselectaprover;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.base_library.authority.ApproverAudits;
import com.example.base_library.authority.authent.authority.AwaitingAuditContentApperovers;
import com.example.base_library.authority.authent.authority.AwaitingAuditContentApperoversApprovers;
import com.example.jswoa.R;
import com.example.oa.frame.activity.HRecyclerActivity;
import com.example.oa.frame.adapers.AdapterEmpty;
import com.example.oa.frame.adapers.BaseRecycleAdapter;
import com.example.oa.frame.adapers.SectionRecycleAdapter;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.StringHelper;
import com.example.oa.statichelper.UiHelper;
import com.frame.activity.InitViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitgySelectAprover extends HRecyclerActivity {
    private InerAdapter inerAdapter;


    /**
     * Holds the approvers and the staff map, which is keyed by approver id as a string.
     */
    private AwaitingAuditContentApperovers bean;

    @Override
    protected void initParams(InitViewActivity.ViewParams params) {
        super.initParams(params);
        params.showTitle = true;
        params.showBack = true;
        params.showRight = true;
        params.titleId = R.string.selectProvider;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        SectionRecycleAdapter sectionRecycleAdapter = new SectionRecycleAdapter();
        sectionRecycleAdapter.addSection(new AdapterEmpty(this,20));
        sectionRecycleAdapter.addSection(inerAdapter = new InerAdapter(this));
        return sectionRecycleAdapter;
    }

    @Override
    protected void initData() {
        super.initData();
        bean = (AwaitingAuditContentApperovers) getIntent().getSerializableExtra("data");
        ArrayList<InnerBean> tempDatas = new ArrayList<>();
        for (int i = 0; i < bean.getApprovers().size(); i++) {

            AwaitingAuditContentApperoversApprovers approver = bean.getApprovers().get(i);
            String s = StringHelper.formType2String(approver.getType());
            // Candidates are looked up by the approver id turned into a string; a missing entry
            // leaves the row's staff list null, so that row gets no preselection and no click
            // handler.
            ArrayList<ApproverAudits> approverAuditses = bean.getStaffMap().get(""+approver.getId());
            InnerBean tempInnerBean = new InnerBean(s, approverAuditses);
            // With a single candidate there is nothing to choose, so the row is filled at once;
            // setContent also gives such rows no click handler.
            if (approverAuditses != null && approverAuditses.size()==1) {
                tempInnerBean.selectStaff = approverAuditses.get(0);
            }
            tempDatas.add(tempInnerBean);

        }
        inerAdapter.replace(tempDatas);
    }

    @Override
    protected void onRightCLick() {
        super.onRightCLick();
        // Rows keep adapter order, so the returned picks follow the approver order of the "data"
        // extra.
        List<InnerBean> dates = inerAdapter.getDates();
        ArrayList<ApproverAudits> returnDatas = new ArrayList<>();
        for (InnerBean date : dates) {
            // One unselected row stops the whole return: a toast is shown, no result is set and
            // the screen stays open.
            if (date.selectStaff == null) {
                ToustHelper.getInstance().showNormalToast("审核人未选择完成");
                return;
            }
            returnDatas.add(date.selectStaff);
        }
        Intent i = new Intent();

        i.putExtra("datas", returnDatas);
        // The same result code 200 is checked in onActivityResult below and set by
        // ActivitySelectItem.
        setResult(200, i);
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 200 carries a pick; ActivitySelectItem sets it only when exactly one item was
        // chosen.
        if (resultCode == 200) {
            ApproverAudits select = (ApproverAudits) data.getSerializableExtra("data");
            List<InnerBean> dates = inerAdapter.getDates();
            // requestCode is read as the index of the row to update; onClick passes that row's
            // position to UiHelper.selectAproverItem.
            InnerBean bean = dates.get(requestCode);
            bean.selectStaff = select;
            inerAdapter.notifyDataSetChanged();
        }
    }

    private class InerAdapter extends BaseRecycleAdapter<InnerBean, InerAdapter.InnerHolder> {


        public InerAdapter(Activity activity) {
            super(activity, R.layout.item_selectaprover);
        }

        class InnerHolder extends RecyclerView.ViewHolder {

            private TextView tvName;
            private TextView tvHint;
            private View llParent;
            private View ivMore;

            public InnerHolder(View itemView) {
                super(itemView);
                tvName = ((TextView) itemView.findViewById(R.id.tvName));
                tvHint = ((TextView) itemView.findViewById(R.id.tvHint));
                llParent = itemView.findViewById(R.id.llParent);
                ivMore = itemView.findViewById(R.id.ivMore);
            }
        }

        @Override
        protected void setContent(InnerHolder holder, InnerBean bean, int position) {
            holder.tvName.setText(bean.title);
            if(bean.selectStaff!=null){
                holder.tvHint.setText(bean.selectStaff.getName());
            }else{
                holder.tvHint.setText("请选择");
            }
            // Only rows with more than one candidate become clickable; the else branch clears the
            // listener because a recycled holder may still carry one from a row bound earlier.
            if (bean.staffs != null && bean.staffs.size() > 1) {
                holder.llParent.setTag(bean);
                // The layout id serves only as a tag key, which keeps the position apart from the
                // bean stored in the default tag.
                holder.llParent.setTag(R.layout.item_selectaprover, position);
                holder.ivMore.setVisibility(View.VISIBLE);
                holder.llParent.setOnClickListener(this);
            } else {
                holder.ivMore.setVisibility(View.GONE);
                holder.llParent.setOnClickListener(null);
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Both tags were set in setContent, and a listener is attached only to rows that
            // passed its candidate check.
            int position = (int) v.getTag(R.layout.item_selectaprover);
            InnerBean bean = (InnerBean) v.getTag();
            if (bean.staffs != null && bean.staffs.size() != 0) {
                UiHelper.selectAproverItem(activity, bean.staffs,position);
            } else {
                ToustHelper.getInstance().showToast("数据有误");
            }
        }

        @Override
        protected InnerHolder createHolder(View inflate, int type) {
            return new InnerHolder(inflate);
        }
    }

    private class InnerBean {
        ApproverAudits selectStaff;//选择的结果
        /**
         * Null when the staff map has no entry for the approver id; initData, setContent and
         * onClick each check for that case.
         */
        private ArrayList<ApproverAudits> staffs = new ArrayList<>();
        String title;

        public InnerBean(String title, ArrayList<ApproverAudits> staffs) {
            this.title = title;
            this.staffs = staffs;
        }


    }
}
