/*
 * Multi-select list of Cityinfo items drawn as plain TextViews. Tapping a row toggles it in
 * selectList, recolors the rows and reports the whole current selection through IndusListener.
 * Membership is decided by id rather than object identity, so a Cityinfo rebuilt from the same
 * data still counts as selected.
 */
package com.solnevan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevan.entity.Cityinfo;
import com.solnevan.myinterface.IndusListener;

import java.util.ArrayList;
import java.util.List;

public class IndusSelectAdapter extends BaseAdapter {
    Context mContext;
    List<Cityinfo> list;
    IndusListener listener;
    List<Cityinfo> selectList = new ArrayList<>();

    public IndusSelectAdapter(Context mContext, List<Cityinfo> list, IndusListener listener) {
        this.mContext = mContext;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, so later taps add to and remove from that same list.
     */
    public void setSelectList(List<Cityinfo> selectList) {
        this.selectList = selectList;
    }

    /**
     * Returns the first index in selectList whose id equals info's id, or -1 if there is none. The
     * scan is linear and runs for each drawn row.
     */
    private int indexOf(Cityinfo info) {
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).getId().equals(info.getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Cityinfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
        final Cityinfo info = list.get(position);
        tv.setText(info.getCity_name());
        tv.setPadding(20, 20, 20, 20);
        tv.setTextColor(indexOf(info) >= 0 ? Color.rgb(17, 203, 135) : Color.DKGRAY);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping an unselected item takes the -1 path and appends it. Tapping it
                // again finds it at its index and removes it, and the redraw recolors the row.
                int i = indexOf(info);
                if (i >= 0) {
                    selectList.remove(i);
                } else {
                    selectList.add(info);
                }
                notifyDataSetChanged();
                listener.onClik(position, selectList);
            }
        });
        return tv;
    }
}
