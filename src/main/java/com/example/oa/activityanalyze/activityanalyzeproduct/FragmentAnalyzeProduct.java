/*
 * Renders the product sales analysis as one vertical RecyclerView whose SectionRecycleAdapter
 * stacks four sections: a header with sales volume and total amount, a product breakdown, a
 * customer breakdown and a trailing AdapterEmpty. Each data section inflates one fixed view in its
 * constructor, returns it from getView and updates it in place when setData passes it the
 * ProductBean. Both breakdown sections follow the same rules. They hide when their list is null or
 * empty, show at most the first three entries in a nested list, and show tvAll only when there are
 * more than three. Each entry is drawn through the shared ItemHolder as a whole percent on a 0–100
 * progress bar and as text.
 */
package com.example.oa.activityanalyze.activityanalyzeproduct;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.base_library.BaseFragment;
import com.example.jswoa.R;
import com.example.oa.view.AnimationMoney;
import com.example.oa.view.AnimationProgressBar;
import com.frame.adapers.AdapterEmpty;
import com.frame.adapers.BaseRecycleAdapter;
import com.frame.adapers.ItemRecycleAdapter;
import com.frame.adapers.SectionRecycleAdapter;

import java.util.List;

public class FragmentAnalyzeProduct extends BaseFragment {
    private RecyclerView rvContent;
    private TitleAdapter titleAdapter;
    private SaledAdapter saledAdapter;
    private SaledProductAdapter saledProductAdapter;

    /**
     * Left empty because the data arrives from the hosting activity through setData rather than
     * being loaded here.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_analyzeorder;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));

        rvContent.setAdapter(getAdapter());
    }

    private SectionRecycleAdapter getAdapter() {
        // Sections appear on screen in the order they are added: header, products, customers, then
        // the empty section.
        SectionRecycleAdapter adapter = new SectionRecycleAdapter();
        adapter.addSection(titleAdapter = new TitleAdapter(getActivity()));
        adapter.addSection(saledAdapter = new SaledAdapter(getActivity()));
        adapter.addSection(saledProductAdapter = new SaledProductAdapter(getActivity()));
        adapter.addSection(new AdapterEmpty(getActivity(), 20));
        return adapter;
    }

    /**
     * The three section adapters are created in initAfter, so this must only be called after the
     * fragment's view is set up, or the fields are still null.
     */
    public void setData(ProductBean productBean) {
        titleAdapter.setData(productBean);
        saledAdapter.setDate(productBean);
        saledProductAdapter.setDate(productBean);
    }

    /**
     * Despite its name, this section lists customer groups from getCustomerGroup under the
     * customer distribution title.
     */
    private class SaledProductAdapter extends ItemRecycleAdapter {
        private View parent;
        private TextView tvName;
        private TextView tvAll;
        private RecyclerView rvInnerContent;
        private InnerAdapter innerAdapter;

        public SaledProductAdapter(Activity context) {
            super(context);
            // Inflated only once, so the section has a single view whose widgets setDate rewrites
            // on each update.
            parent = LayoutInflater.from(context).inflate(R.layout.item_analyzeproduct, null);
            tvName = (TextView) parent.findViewById(R.id.tvName);
            tvAll = (TextView) parent.findViewById(R.id.tvAll);
            rvInnerContent = (RecyclerView) parent.findViewById(R.id.rvInnerContent);
            tvName.setText("销售客户分布");

            //初始化列表
            rvInnerContent.setLayoutManager(new LinearLayoutManager(context));
            innerAdapter = new InnerAdapter(context);
            rvInnerContent.setAdapter(innerAdapter);
        }

        @Override
        public View getView(ViewGroup parent) {
            // Ignores the parent argument and returns the same prebuilt view every time.
            return this.parent;
        }

        private void setDate(ProductBean productBean) {
            // For example, five customer groups make tvAll visible and list the first three. Two
            // groups hide tvAll and list both. A null or empty list hides the whole section.
            if (productBean.getCustomerGroup() == null || productBean.getCustomerGroup().size() == 0) {
                parent.setVisibility(View.GONE);
                return;
            }
            parent.setVisibility(View.VISIBLE);

            List<ProductBean.CustomerGroupBean> datas;
            if (productBean.getCustomerGroup().size() > 3) {
                tvAll.setVisibility(View.VISIBLE);
                // subList returns a view backed by the bean's list, not a copy, so the entries
                // shown are the bean's own first three.
                datas = productBean.getCustomerGroup().subList(0, 3);
            } else {
                tvAll.setVisibility(View.GONE);
                datas = productBean.getCustomerGroup();
            }

            innerAdapter.replace(datas);
        }

        private class InnerAdapter extends BaseRecycleAdapter<ProductBean.CustomerGroupBean, ItemHolder> {

            public InnerAdapter(Activity activity) {
                super(activity, R.layout.item_analyzyproduct_inneritem);
            }

            @Override
            protected void setContent(ItemHolder holder, ProductBean.CustomerGroupBean productGroupBean, int position) {
                // Max is fixed at 100, so getPercent is read as a value on a 0–100 scale.
                holder.pbProgress.setMax(100);
                // The int cast drops any fraction, so 66.7 becomes 66 on the bar and "66%" in the
                // text.
                int percent = (int) productGroupBean.getPercent();
                holder.pbProgress.setProgress(percent);
                holder.tvName.setText(productGroupBean.getBuyerName());
                holder.tvProgress.setText(percent + "%");
            }

            @Override
            protected ItemHolder createHolder(View inflate, int type) {
                return new ItemHolder(inflate);
            }
        }
    }

    /**
     * Lists product groups from getProductGroup under the sales title, with the same limit of
     * three entries as the customer section.
     */
    private class SaledAdapter extends ItemRecycleAdapter {
        private View parent;
        private TextView tvName;
        private TextView tvAll;
        private RecyclerView rvInnerContent;
        private InnerAdapter innerAdapter;

        public SaledAdapter(Activity context) {
            super(context);
            parent = LayoutInflater.from(context).inflate(R.layout.item_analyzeproduct, null);
            tvName = (TextView) parent.findViewById(R.id.tvName);
            tvAll = (TextView) parent.findViewById(R.id.tvAll);
            rvInnerContent = (RecyclerView) parent.findViewById(R.id.rvInnerContent);
            tvName.setText("销售情况");

            rvInnerContent.setLayoutManager(new LinearLayoutManager(context));
            innerAdapter = new InnerAdapter(context);
            rvInnerContent.setAdapter(innerAdapter);
        }

        @Override
        public View getView(ViewGroup parent) {
            return this.parent;
        }

        private void setDate(ProductBean productBean) {
            if (productBean.getProductGroup() == null || productBean.getProductGroup().size() == 0) {
                parent.setVisibility(View.GONE);
                return;
            }
            parent.setVisibility(View.VISIBLE);

            List<ProductBean.ProductGroupBean> datas;
            // Same rule as the customer section: more than three entries shows tvAll and keeps
            // only the first three.
            if (productBean.getProductGroup().size() > 3) {
                tvAll.setVisibility(View.VISIBLE);
                datas = productBean.getProductGroup().subList(0, 3);
            } else {
                tvAll.setVisibility(View.GONE);
                datas = productBean.getProductGroup();
            }
            innerAdapter.replace(datas);
        }

        private class InnerAdapter extends BaseRecycleAdapter<ProductBean.ProductGroupBean, ItemHolder> {

            public InnerAdapter(Activity activity) {
                super(activity, R.layout.item_analyzyproduct_inneritem);
            }

            @Override
            protected void setContent(ItemHolder holder, ProductBean.ProductGroupBean productGroupBean, int position) {
                holder.pbProgress.setMax(100);
                // The cast truncates here too, so the bar and the label always show the same whole
                // number.
                int percent = (int) productGroupBean.getPercent();
                holder.pbProgress.setProgress(percent);
                holder.tvName.setText(productGroupBean.getProductName());
                holder.tvProgress.setText(percent + "%");
            }

            @Override
            protected ItemHolder createHolder(View inflate, int type) {
                return new ItemHolder(inflate);
            }
        }
    }

    /**
     * 头部总账目
     */
    private class TitleAdapter extends ItemRecycleAdapter {
        /**
         * Header section with the order count and the animated total amount. It reuses the order
         * analysis header layout and relabels its two captions for sales.
         */
        private View root;
        private TextView tvOrderNum;
        private AnimationMoney tvMoney;

        public TitleAdapter(Activity context) {
            super(context);
            root = LayoutInflater.from(context).inflate(R.layout.item_analyzeorder_head, null);
            tvOrderNum = (TextView) root.findViewById(R.id.tvOrderNum);
            tvMoney = (AnimationMoney) root.findViewById(R.id.tvMoney);
            TextView tvLeft = (TextView) root.findViewById(R.id.tvLeft);
            TextView tvRight = (TextView) root.findViewById(R.id.tvRight);

            tvLeft.setText("销售额");
            tvRight.setText("销售预估");
        }

        /**
         * When getTotalInfo is null, both fields keep whatever they showed before, from an earlier
         * call or the layout itself.
         */
        private void setData(ProductBean productBean) {
            if (productBean.getTotalInfo() != null) {
                // Appending "" turns the volume into text, so a numeric value is never passed to
                // setText(int), which would treat it as a resource id.
                tvOrderNum.setText(productBean.getTotalInfo().getSalesVolume() + "");
                tvMoney.setMoney(productBean.getTotalInfo().getTotalAmount());
            }
        }

        @Override
        public View getView(ViewGroup parent) {
            return root;
        }
    }

    //专门管理解析出来的三个id
    private class ItemHolder extends RecyclerView.ViewHolder {
        private AnimationProgressBar pbProgress;
        private TextView tvName;
        private TextView tvProgress;

        /**
         * Both InnerAdapters use the same item layout, so these three ids resolve in either list.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            pbProgress = (AnimationProgressBar) itemView.findViewById(R.id.pbProgress);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvProgress = (TextView) itemView.findViewById(R.id.tvProgress);
        }
    }
}
