/*
 * Shows orders as cards with number, customer, creation date and total, and each card holds its
 * own nested list of the order's products. setArrayList adds orders and clear drops them, so
 * replacing the list means calling clear first, then setArrayList.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.base_library.utils.TimeUtil;
import com.example.control_library.MyLayoutManager;
import com.example.jswcrm.R;
import com.example.jswcrm.json.orders.OrdersContent;

import java.util.ArrayList;

/**
 * Orders, each with its products (ContractDetailsAdapter type "3").
 */
public class OrdersListAdapter extends RecyclerView.Adapter<OrdersListAdapter.Holder> {
    Activity activity;
    String style;
    String type;
    /**
     * Owned by the adapter; incoming lists are copied into it, never kept.
     */
    ArrayList<OrdersContent> arrayList = new ArrayList<>();

    public OrdersListAdapter(Activity activity, String style, String type) {
        this.activity = activity;
        this.style = style;
        this.type = type;
    }

    public void setArrayList(ArrayList<OrdersContent> arrayList) {
        // Appends: two calls with 10 orders each give 20 rows.
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void clear() {
        arrayList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.orders_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        OrdersContent order = arrayList.get(position);
        holder.no.setText("订单编号：" + order.getOrderNo());
        holder.customer.setText(order.getCustomerName());
        // A missing creation time leaves the date blank instead of formatting null.
        holder.date.setText(order.getCreateTime() == null ? "" : TimeUtil.getInstance().getDateToString(order.getCreateTime()));
        holder.total.setText("合计(元)：" + order.getTotalPrice());
        // A fresh product adapter is made on every bind, so a recycled card never shows the
        // products of the order it held before; an order without products leaves it empty.
        ContractDetailsAdapter products = new ContractDetailsAdapter("3", activity);
        holder.products.setAdapter(products);
        if (order.getProducts() != null) {
            products.setOrdersProducts(order.getProducts());
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView no, customer, date, total;
        RecyclerView products;

        Holder(View itemView) {
            super(itemView);
            no = (TextView) itemView.findViewById(R.id.orders_item_no);
            customer = (TextView) itemView.findViewById(R.id.orders_item_customer);
            date = (TextView) itemView.findViewById(R.id.orders_item_date);
            total = (TextView) itemView.findViewById(R.id.orders_item_total);
            products = (RecyclerView) itemView.findViewById(R.id.orders_item_products);
            // The layout manager is set once per holder, while the nested list gets a new adapter
            // on each bind.
            products.setLayoutManager(MyLayoutManager.getLayoutManager(activity, 1));
        }
    }
}
