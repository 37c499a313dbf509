/*
 * Feeds a ListView with favourite threads in the headline row layout, one row per entry, with a
 * cover picture. Rows are recycled, so every bind sets all three texts, the picture and its
 * visibility again. getPic must not be null, because its length is read directly to decide whether
 * the picture shows.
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
import com.example.lovec.vintners.entity.FroumListAttribute;

import java.util.ArrayList;

/**
 * Favourite threads: subject, board, replies and cover picture.
 */
public class FroumListAttributeBaseAdapter extends BaseAdapter {
    Context context;
    ArrayList<FroumListAttribute> arrayList;

    public FroumListAttributeBaseAdapter(Context context, ArrayList<FroumListAttribute> arrayList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated against the parent without being attached, as an AdapterView
        // requires; later calls reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragmentnewpageheadline_itme, parent, false);
        }
        // The title, date and comment views of the shared layout carry the thread subject, the
        // board name and the comment text.
        FroumListAttribute attribute = arrayList.get(position);
        ((TextView) convertView.findViewById(R.id.newspageHeadlineItmeTitle)).setText(attribute.getForumTitle());
        ((TextView) convertView.findViewById(R.id.newspageHeadlineItmeDate)).setText(attribute.getFname());
        ((TextView) convertView.findViewById(R.id.newspageHeadlineItmeComment)).setText(attribute.getForumComment());
        ImageView img = (ImageView) convertView.findViewById(R.id.newspageHeadlineItmeImg);
        // An empty pic hides the image. The load below still runs for every row, so a hidden view
        // never keeps a prior row's picture.
        img.setVisibility(attribute.getPic().length() > 0 ? View.VISIBLE : View.GONE);
        Glide.with(context).load(attribute.getPic()).error(R.mipmap.morentupian).placeholder(R.mipmap.morentupian).into(img);
        return convertView;
    }
}
