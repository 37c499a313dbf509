/*
 * ListView adapter for FavCompanyInfo entries. In each recycled row, the title, industry and area
 * go into three text views and the logo goes into an image view. The list is held by reference, so
 * the caller must call notifyDataSetChanged after changing it.
 */
package com.solnevan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.solnevan.entity.FavCompanyInfo;

import java.util.List;

public class CompanyAdapter extends BaseAdapter {
    Context mContext;
    List<FavCompanyInfo> list;

    public CompanyAdapter(Context mContext, List<FavCompanyInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FavCompanyInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. Reused rows are overwritten
        // field by field below, so every field has to be set on each call.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.back_message_item, null);
        }
        FavCompanyInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.company_name)).setText(info.getCompanytitle());
        ((TextView) convertView.findViewById(R.id.company_position)).setText(info.getCompanyindustry());
        ((TextView) convertView.findViewById(R.id.company_ReplyContent)).setText(info.getCompanyarea());
        // The logo is loaded into the row's icon view through the application's shared Glide
        // helper.
        MyApplication.setGlide(mContext, info.getCompanylogo(), (ImageView) convertView.findViewById(R.id.company_icon));
        return convertView;
    }
}
