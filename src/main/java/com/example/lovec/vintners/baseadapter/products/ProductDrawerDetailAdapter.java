/*
 * Adapts a brand's products to ListView rows in the drawer. Each row shows a picture, a name
 * chosen by the drink type code given at construction, a favourite count and a favourite icon. Two
 * optional listeners receive the position and product for taps on the icon and on the whole row.
 * The adapter keeps its own copy of the data, so only setData, addData and updateItem change what
 * it shows, and each of them redraws.
 */
package com.example.lovec.vintners.baseadapter.products;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.products.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * A brand's products in the drawer: picture, name by drink type, favourite count and favourite button.
 */
public class ProductDrawerDetailAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Must not be null: name switches on it, and a switch on a null String throws.
     */
    private final String type;
    private List<Product> data;
    private OnCollectionButtonClickListener onCollectionButtonClickListener;
    private OnHoleItemClickListener holeItemClickListener;

    public interface OnCollectionButtonClickListener {
        void onClick(int position, Product product);
    }

    public interface OnHoleItemClickListener {
        void onClick(int position, Product product);
    }

    public ProductDrawerDetailAdapter(Context context, List<Product> data, String type) {
        this.context = context;
        this.type = type;
        setData(data);
    }

    public void setData(List<Product> data) {
        // Copies the caller's list, so later changes to that list do not reach the adapter. Null
        // gives an empty list.
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void addData(List<Product> data) {
        if (data != null) {
            // Appends to the adapter's own copy, for loading further pages. A null list only
            // redraws.
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void updateItem(Product product, int position) {
        // The position must already exist; set does not grow the list.
        data.set(position, product);
        notifyDataSetChanged();
    }

    public void setOnCollectionButtonClickListener(OnCollectionButtonClickListener listener) {
        onCollectionButtonClickListener = listener;
    }

    public void setHoleItemClickListener(OnHoleItemClickListener listener) {
        holeItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Product getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String name(Product p) {
        // Codes "2" to "6" each pick their own name field. Any other code, such as "1", falls back
        // to getProduct_pname.
        switch (type) {
            case "2": return p.getProduct_wine_pname();
            case "3": return p.getProduct_beer_pname();
            case "4": return p.getProduct_foreign_pname();
            case "5": return p.getProduct_ytj_pname();
            case "6": return p.getProduct_bjj_pname();
            default: return p.getProduct_pname();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_drawer, parent, false);
        }
        Product product = data.get(position);
        MyApplication.setGlide(context, product.getProduct_pic1(), (ImageView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.name)).setText(name(product));
        ((TextView) convertView.findViewById(R.id.favcount)).setText(product.getFavcount());
        ((ImageView) convertView.findViewById(R.id.collect)).setImageResource(TextUtils.isEmpty(product.getFavid()) ? R.drawable.collection_gray : R.mipmap.collection_yellow);
        // The listeners are set again on every bind and capture this bind's position and product,
        // so a recycled row reports the row it now shows.
        convertView.findViewById(R.id.collect).setOnClickListener(v -> {
            if (onCollectionButtonClickListener != null) {
                onCollectionButtonClickListener.onClick(position, product);
            }
        });
        convertView.setOnClickListener(v -> {
            if (holeItemClickListener != null) {
                holeItemClickListener.onClick(position, product);
            }
        });
        return convertView;
    }
}
