/*
 * Lists the brands of a drink type in a ListView and indexes them by initial for a section bar. A
 * brand's section is the char code of its upper-cased first letter. Looking up a section scans for
 * the first brand with that code, so brands should be sorted by letter. A null list is replaced by
 * an empty one.
 */
package com.example.lovec.vintners.baseadapter.products;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.products.ProductBrand;

import java.util.ArrayList;
import java.util.List;

/**
 * The brands of a drink type, indexed by initial for the section bar.
 */
public class ProductsSpiritAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private List<ProductBrand> datas;

    public ProductsSpiritAdapter(Context context, List<ProductBrand> datas) {
        this.context = context;
        // Keeps the caller's list by reference rather than copying it.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setDatas(List<ProductBrand> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ProductBrand getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_brand, parent, false);
        }
        ProductBrand brand = datas.get(position);
        MyApplication.setGlide(context, brand.getPicurl(), (ImageView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.name)).setText(brand.getName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan. For letters "b", "B", "c" the sections are 66, 66 and 67, so section 66
        // gives 0, 67 gives 2, and any other gives -1.
        for (int i = 0; i < datas.size(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String letter = datas.get(position).getLetter();
        // A null or empty letter puts the brand in section 0. Upper-casing lets "b" and "B" share
        // a section.
        return letter == null || letter.isEmpty() ? 0 : Character.toUpperCase(letter.charAt(0));
    }
}
