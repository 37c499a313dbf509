/*
 * Shows one of three kinds of contract detail lists, chosen by the type string given at
 * construction: "1" for attachment images, "2" for contract products and "3" for order products.
 * Each kind keeps its own list with its own setter. Holder creation, binding and item count all
 * branch on the same type value, so only the list matching the type is ever displayed. Tapping any
 * image opens a photo viewer that receives the whole attachment list.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.control_library.Iamgshape.RoundImageView;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.jswcrm.json.contract.ContractContentContentProducts;
import com.example.jswcrm.json.orders.OrdersContentProduct;
import com.example.jswcrm.ui.LookAllPhotoActivity;

import java.util.ArrayList;

public class ContractDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Three independent lists; only the one matching type is ever read, so filling another one
     * changes nothing on screen beyond the refresh.
     */
    ArrayList<String> attachments = new ArrayList<>();
    ArrayList<ContractContentContentProducts> products = new ArrayList<>();
    ArrayList<OrdersContentProduct> oProducts = new ArrayList<>();
    String type;
    Activity activity;

    public ContractDetailsAdapter(String type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * Replaces the reference with the caller's list instead of copying into the existing one.
     */
    public void setProducts(ArrayList<ContractContentContentProducts> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public void setOrdersProducts(ArrayList<OrdersContentProduct> products) {
        this.oProducts = products;
        notifyDataSetChanged();
    }

    public void setAttachments(ArrayList<String> attachments) {
        this.attachments = attachments;
        notifyDataSetChanged();
    }

    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // "2" and "3" share one layout and holder and differ only in which initData overload runs.
        // Other types never get here, because getItemCount returns 0 for them.
        if ("1".equals(type)) {
            MyViewHolderPicture myViewHolderPicture = new MyViewHolderPicture(LayoutInflater.from(parent.getContext()).inflate(R.layout.contract_details_item_picture, parent, false));
            return myViewHolderPicture;
        } else if ("2".equals(type) || "3".equals(type)) {
            MyViewHolderProduct myViewHolderPicture = new MyViewHolderProduct(LayoutInflater.from(parent.getContext()).inflate(R.layout.contract_details_item_product, parent, false));
            return myViewHolderPicture;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same branches as onCreateViewHolder, so each cast matches the holder that type
        // created.
        if ("1".equals(type)) {
            MyViewHolderPicture myViewHolderPicture = (MyViewHolderPicture) holder;
            myViewHolderPicture.initData(attachments.get(position));
        } else if ("2".equals(type)) {
            MyViewHolderProduct myViewHolderPicture = (MyViewHolderProduct) holder;
            myViewHolderPicture.initData(products.get(position));
        } else if ("3".equals(type)) {
            MyViewHolderProduct myViewHolderPicture = (MyViewHolderProduct) holder;
            myViewHolderPicture.initData(oProducts.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Picks the size of the list for the current mode; e.g. type "3" with 5 order products
        // shows 5 rows, and an unknown type shows none.
        return "1".equals(type) ? attachments.size() : "2".equals(type) ? products.size() : "3".equals(type) ? oProducts.size() : 0;
    }

    class MyViewHolderPicture extends RecyclerView.ViewHolder {

        RoundImageView cPicture;

        public MyViewHolderPicture(View itemView) {
            super(itemView);
            // The inflated root is itself the image view, so no child lookup is needed.
            cPicture = (RoundImageView) itemView;
        }

        public void initData(String url) {
            // Loading the image is left to the application's shared helper.
            MyApplication.setGlide(activity, url, cPicture);
            cPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LookAllPhotoActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the whole attachment list with a fixed type of "2", not the tapped
                    // image or its position.
                    bundle.putStringArrayList("attachments", attachments);
                    bundle.putString("type", "2");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
    }

    class MyViewHolderProduct extends RecyclerView.ViewHolder {
        TextView pName;
        TextView pNum;
        TextView pUnitPrice;
        TextView pTotal;

        public MyViewHolderProduct(View itemView) {
            super(itemView);
            pName = (TextView) itemView.findViewById(R.id.contract_product_name);
            pNum = (TextView) itemView.findViewById(R.id.contract_product_num);
            pUnitPrice = (TextView) itemView.findViewById(R.id.contract_product_UnitPrice);
            pTotal = (TextView) itemView.findViewById(R.id.contract_product_Total);
        }

        /**
         * Fills the four labels from contract product fields: quantity, unit price, amount and
         * name.
         */
        public void initData(ContractContentContentProducts products) {
            pNum.setText("数量(件):"+products.getNumber());
            pUnitPrice.setText("价格(元/瓶):"+products.getPrice());
            pTotal.setText("金额(元):"+products.getAmount());
            pName.setText(products.getProductName());
        }

        /**
         * Fills the same four labels from the order product's own fields: productNum, productPrice
         * and totalPrice.
         */
        public void initData(OrdersContentProduct products) {
            pNum.setText("数量(件):"+products.getProductNum());
            pUnitPrice.setText("价格(元/瓶):"+products.getProductPrice());
            pTotal.setText("金额(元):"+products.getTotalPrice());
            pName.setText(products.getProductName());
        }

    }

}
