/*
 * Order analysis fragment. One SectionRecycleAdapter stacks four sections in a RecyclerView: a
 * totals header, a top-customer block, a product-order block and an AdapterEmpty spacer. Each
 * block owns one pre-inflated root view, and the two list blocks hold a nested RecyclerView whose
 * adapter caps rows at three. The host activity pushes an OrderBean through setData after its
 * request succeeds. initAfter must run first, because the section fields are only assigned inside
 * getAdapter.
 */
package com.example.oa.activityanalyze.activityanalyzeorder;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base_library.BaseFragment;
import com.example.jswoa.R;
import com.example.oa.frame.adapers.BaseRecycleAdapter;
import com.example.oa.view.AnimationMoney;
import com.frame.adapers.AdapterEmpty;
import com.frame.adapers.ItemRecycleAdapter;
import com.frame.adapers.SectionRecycleAdapter;

import java.util.List;

public class FragmentAnalyzeOrder extends BaseFragment {
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_analyzeorder;
    }

    private RecyclerView rvContent;

    @Override
    public void initAfter(Bundle savedInstanceState) {
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        SectionRecycleAdapter adapter = getAdapter();
        rvContent.setAdapter(adapter);
    }

    /**
     * Sections are added in display order. Each assignment inside an addSection argument also
     * stores that adapter in the field setData uses later.
     */
    private SectionRecycleAdapter getAdapter() {
        SectionRecycleAdapter sectionRecycleAdapter = new SectionRecycleAdapter();
        sectionRecycleAdapter.addSection(titleAdapter = new TitleAdapter(getActivity()));
        sectionRecycleAdapter.addSection(customerItemAdapter = new CustomerItemAdapter(getActivity()));
        sectionRecycleAdapter.addSection(orderItemAdapter = new OrderItemAdapter(getActivity()));
        sectionRecycleAdapter.addSection(new AdapterEmpty(getActivity(), 20));
        return sectionRecycleAdapter;
    }

    private TitleAdapter titleAdapter;
    private OrderItemAdapter orderItemAdapter;
    private CustomerItemAdapter customerItemAdapter;

    /**
     * Left empty because data arrives from the activity through setData rather than being loaded
     * by the fragment.
     */
    @Override
    protected void lazyLoad() {

    }


    /**
     * Single-view section for the order count and total amount. The root is inflated once in the
     * constructor with no parent, and every getView call returns that same view.
     */
    private class TitleAdapter extends ItemRecycleAdapter {
        private View root;
        private TextView tvOrderNum;
        private AnimationMoney tvMoney;

        public TitleAdapter(Activity context) {
            super(context);
            root = LayoutInflater.from(context).inflate(R.layout.item_analyzeorder_head, null);
            tvOrderNum = (TextView) root.findViewById(R.id.tvOrderNum);
            tvMoney = (AnimationMoney) root.findViewById(R.id.tvMoney);
        }

        @Override
        public View getView(ViewGroup parent) {
            return root;
        }

        /**
         * The order count arrives already as text, while the amount goes to
         * AnimationMoney.setMoney as an int.
         */
        private void setData(String orderNum, int orderMoney) {
            tvOrderNum.setText(orderNum);
            tvMoney.setMoney(orderMoney);
        }
    }

    /**
     * Section for the customer block: an icon, a title, a hint line and a nested list of at most
     * three customer rows.
     */
    private class CustomerItemAdapter extends ItemRecycleAdapter {
        private View root;
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvShowJustThree;
        private RecyclerView rvInnerContent;
        private CustomerInnerAdapter innerAdapter;

        public CustomerItemAdapter(Activity context) {
            super(context);
            root = LayoutInflater.from(context).inflate(R.layout.item_analyzeorder, null);
            ivIcon = (ImageView) root.findViewById(R.id.ivIcon);
            tvTitle = (TextView) root.findViewById(R.id.tvTitle);
            tvShowJustThree = (TextView) root.findViewById(R.id.tvShowJustThree);
            rvInnerContent = (RecyclerView) root.findViewById(R.id.rvInnerContent);
            rvInnerContent.setLayoutManager(new LinearLayoutManager(context));
            innerAdapter = new CustomerInnerAdapter(context);
            rvInnerContent.setAdapter(innerAdapter);
            // Placeholder title and blue colour, shown until setData writes the real month into
            // the title.
            tvTitle.setText("八月客户订单");
            tvTitle.setTextColor(Color.BLUE);
            ivIcon.setImageResource(R.mipmap.cj_kehu);

        }


        /**
         * data must be non-null because its size is read first. For the hint line, an empty list
         * shows "无数据", one or two items hide it, and three or more show the top-three caption. For
         * example, mouse "8" with five customers gives a caption starting "8月" and three rows.
         */
        public void setData(String mouse, List<OrderBean.CustomerOrderBean> data) {
            tvTitle.setText(mouse + "月" + "客户订单");
            if (data.size() == 0) {
                tvShowJustThree.setVisibility(View.VISIBLE);
                tvShowJustThree.setText("无数据");
            } else if (data.size() < 3) {
                tvShowJustThree.setVisibility(View.GONE);
            } else {
                tvShowJustThree.setVisibility(View.VISIBLE);
                tvShowJustThree.setText(mouse + "月" + "订单数量最高的前3个客户");
            }


            // The full list goes to the inner adapter. The three-row limit is applied in
            // getItemCount, not by trimming the list.
            innerAdapter.replace(data);

        }

        @Override
        public View getView(ViewGroup parent) {
            return root;
        }

        class CustomerInnerAdapter extends BaseRecycleAdapter<OrderBean.CustomerOrderBean, RvInnerHolder> {

            public CustomerInnerAdapter(Activity activity) {
                super(activity, R.layout.item_analyzyorder_inneritem);
            }

            @Override
            public int getItemCount() {
                // Caps the row count at three: five items give three rows, and two items give two.
                return Math.min(super.getItemCount(), 3);
            }

            @Override
            protected void setContent(RvInnerHolder holder, OrderBean.CustomerOrderBean bean, int position) {
                // The order count becomes text by concatenation, while the total amount stays an
                // int for the animated money view.
                holder.setData(bean.getBuyer_name(), "" + bean.getOrder_count(), bean.getTotal_amount());
            }

            @Override
            protected RvInnerHolder createHolder(View inflate, int type) {
                return new RvInnerHolder(inflate);
            }

        }
    }

    /**
     * Product-order section built from the same layout as the customer section, with a purple
     * title and no icon set.
     */
    private class OrderItemAdapter extends ItemRecycleAdapter {
        private View root;
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvShowJustThree;
        private RecyclerView rvInnerContent;
        private OrderInnerAdapter innerAdapter;

        public OrderItemAdapter(Activity context) {
            super(context);
            root = LayoutInflater.from(context).inflate(R.layout.item_analyzeorder, null);
            ivIcon = (ImageView) root.findViewById(R.id.ivIcon);
            tvTitle = (TextView) root.findViewById(R.id.tvTitle);
            tvShowJustThree = (TextView) root.findViewById(R.id.tvShowJustThree);
            rvInnerContent = (RecyclerView) root.findViewById(R.id.rvInnerContent);
            rvInnerContent.setLayoutManager(new LinearLayoutManager(context));
            innerAdapter = new OrderInnerAdapter(context);
            rvInnerContent.setAdapter(innerAdapter);
            tvTitle.setText("八月产品订单");
            // argb(255, 146, 94, 255) is an opaque purple.
            tvTitle.setTextColor(Color.argb(255, 146, 94, 255));

        }

        @Override
        public View getView(ViewGroup parent) {
            return root;
        }

        /**
         * Only toggles the hint line, hiding it below three items and showing it otherwise. Its
         * text is left as the layout sets it. Rows use the same CustomerOrderBean type and the
         * same three-row cap as the customer list.
         */
        public void setData(List<OrderBean.CustomerOrderBean> data) {
            if (data.size() < 3) {
                tvShowJustThree.setVisibility(View.GONE);
            } else {
                tvShowJustThree.setVisibility(View.VISIBLE);
            }
            innerAdapter.replace(data);


        }

        class OrderInnerAdapter extends BaseRecycleAdapter<OrderBean.CustomerOrderBean, RvInnerHolder> {

            public OrderInnerAdapter(Activity activity) {
                super(activity, R.layout.item_analyzyorder_inneritem);
            }

            @Override
            public int getItemCount() {
                return Math.min(super.getItemCount(), 3);
            }

            @Override
            protected void setContent(RvInnerHolder holder, OrderBean.CustomerOrderBean bean, int position) {

                holder.setData(bean.getBuyer_name(), "" + bean.getOrder_count(), bean.getTotal_amount());
            }

            @Override
            protected RvInnerHolder createHolder(View inflate, int type) {
                return new RvInnerHolder(inflate);
            }

        }
    }

    /**
     * Row holder shared by both inner adapters. They can call its private setData because all of
     * them are nested in the same top-level class.
     */
    class RvInnerHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvOrderNum;
        private AnimationMoney tvOrderMoney;

        public RvInnerHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvOrderNum = (TextView) itemView.findViewById(R.id.tvOrderNum);
            tvOrderMoney = (AnimationMoney) itemView.findViewById(R.id.tvOrderMoney);
        }

        private void setData(String name, String orderNum, int orderMoney) {
            tvName.setText(name);
            tvOrderNum.setText(orderNum);
            tvOrderMoney.setMoney(orderMoney);
        }
    }

    /**
     * Fills only the header and the customer section. orderBean.getBase() and getCustomer_order()
     * must be non-null, and the product section keeps whatever rows it already has.
     */
    void setData(String mouse, OrderBean orderBean) {
        titleAdapter.setData("" + orderBean.getBase().getCount(), orderBean.getBase().getTotal_amount());
        customerItemAdapter.setData(mouse, orderBean.getCustomer_order());
    }
}
