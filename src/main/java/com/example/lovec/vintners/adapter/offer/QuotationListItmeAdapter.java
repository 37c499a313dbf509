/*
 * Binds quote or inquiry entries to RecyclerView rows. Each row shows a picture, title, price,
 * shop, city and creation date. The list is the caller's own, and a tap opens a product dialog for
 * that entry. The Holder looks up the child views once, so binding only sets values.
 */
package com.example.lovec.vintners.adapter.offer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.data_library.tool.DoubleUtils;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.view.PopUpProductBox;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of quotes or inquiries: picture, product, price, shop, city and date (the list is the caller's);
 * a tap opens the product box.
 */
public class QuotationListItmeAdapter extends RecyclerView.Adapter<QuotationListItmeAdapter.Holder> {
    private final Context context;
    private final List<QuteWine> list;

    public QuotationListItmeAdapter(Context context, List<QuteWine> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_quotation_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        QuteWine item = list.get(position);
        MyApplication.setGlide(context, item.getPic_url(), holder.img);
        holder.title.setText(item.getTitle());
        // A null price gives empty text, so a recycled row does not keep the previous row's price.
        // Otherwise the DoubleUtils result gets a ¥ prefix.
        holder.price.setText(item.getPrice() == null ? "" : "¥" + DoubleUtils.doubleTrans1Two(item.getPrice()));
        holder.shop.setText(item.getShop_name());
        holder.city.setText(item.getCity());
        // create_time is in seconds and Date takes milliseconds, hence the factor of 1000 (60
        // becomes 60000). The 1000L makes the product a long. A null time shows blank.
        holder.date.setText(item.getCreate_time() == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(item.getCreate_time() * 1000L)));
        // The lambda captures this bind's item, so a recycled view opens the entry it shows now.
        holder.itemView.setOnClickListener(v -> new PopUpProductBox().showGoodsDlg(item, context));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView title, price, shop, city, date;

        Holder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.quotation_item_img);
            title = (TextView) v.findViewById(R.id.quotation_item_title);
            price = (TextView) v.findViewById(R.id.quotation_item_price);
            shop = (TextView) v.findViewById(R.id.quotation_item_shop);
            city = (TextView) v.findViewById(R.id.quotation_item_city);
            date = (TextView) v.findViewById(R.id.quotation_item_date);
        }
    }
}
