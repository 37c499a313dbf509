/*
 * Feeds an AdapterView from a list of followed boards, one row per entry, using the headline row
 * layout for the board title and picture. The list is kept by reference, not copied. A caller that
 * changes it must call notifyDataSetChanged for the rows to follow. getCount, getItem and getView
 * all index that same list.
 */
package com.example.lovec.vintners.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.ForumRecommendMenuList;

import java.util.ArrayList;

/**
 * Followed boards: name and picture.
 */
public class ForumRecommendMenuListBaseAdapter extends BaseAdapter {
    Context context;
    ArrayList<ForumRecommendMenuList> arrayList;

    public ForumRecommendMenuListBaseAdapter(Context context, ArrayList<ForumRecommendMenuList> arrayList) {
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
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so the title and picture below are always overwritten
        // to keep the previous entry from showing through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragmentnewpageheadline_itme, parent, false);
        }
        ForumRecommendMenuList menu = arrayList.get(position);
        ((TextView) convertView.findViewById(R.id.newspageHeadlineItmeTitle)).setText(menu.getMenuTitle());
        // The default picture shows while the image loads and again if the load fails, so a
        // recycled row never keeps another board's picture.
        Glide.with(context).load(menu.getMenuPic()).error(R.mipmap.morentupian).placeholder(R.mipmap.morentupian)
                .into((ImageView) convertView.findViewById(R.id.newspageHeadlineItmeImg));
        return convertView;
    }
}
