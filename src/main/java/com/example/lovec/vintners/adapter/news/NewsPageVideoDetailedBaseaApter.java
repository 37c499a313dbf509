/*
 * Adapts a list of article entries to rows for a ListView: each row shows a title, a category
 * name, a view count and a picture. The list is the caller's own list, kept by reference, so
 * changes to it appear once the adapter is notified. getView inflates a row only when no recycled
 * view is given, then looks up each child view and fills it on every bind.
 */
package com.example.lovec.vintners.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.NewsPageListAttribute;

import java.util.ArrayList;

/**
 * Related articles under a video or an expert's articles: title, type, views and picture.
 */
public class NewsPageVideoDetailedBaseaApter extends BaseAdapter {
    Context context;
    ArrayList<NewsPageListAttribute> arrayList;

    public NewsPageVideoDetailedBaseaApter(Context context, ArrayList<NewsPageListAttribute> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view still shows the previous row's text, but every field below is set again,
        // so no old value remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragmentnewpageheadline_itme, parent, false);
        }
        NewsPageListAttribute attribute = arrayList.get(position);
        ((TextView) convertView.findViewById(R.id.newspageHeadlineItmeTitle)).setText(attribute.getTitle());
        ((TextView) convertView.findViewById(R.id.newspageHeadlineItmeDate)).setText(attribute.getCatName());
        ((TextView) convertView.findViewById(R.id.newspageHeadlineItmeComment)).setText(attribute.getViewnum());
        // The same default image is both the placeholder while loading and the fallback when
        // loading fails.
        Glide.with(context).load(attribute.getPic()).error(R.mipmap.morentupian).placeholder(R.mipmap.morentupian)
                .into((ImageView) convertView.findViewById(R.id.newspageHeadlineItmeImg));
        return convertView;
    }
}
