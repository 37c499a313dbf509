/*
 * Backs an AdapterView with scanned goods. Each row shows the goods name and its quantity in the
 * cloud_text_item layout. setContent replaces the list and notifies the view.
 */
package com.example.cloudlibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.scanCode.ScanCodeContent;

import java.util.ArrayList;

public class ScanCodeWarehouseAdapter extends BaseAdapter {
    ArrayList<ScanCodeContent> content = new ArrayList<>();

    public void setContent(ArrayList<ScanCodeContent> content) {
        this.content = content;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return content.size();
    }

    @Override
    public ScanCodeContent getItem(int position) {
        return content.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the same goods can get a different id after setContent.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and both of its texts are overwritten, so no stale value
        // survives. The two views are looked up again on every call.
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_text_item, parent, false);
        ((TextView) convertView.findViewById(R.id.text_item_name)).setText(content.get(position).getGoods_name());
        ((TextView) convertView.findViewById(R.id.text_item_value)).setText(String.valueOf(content.get(position).getNum()));
        return convertView;
    }
}
