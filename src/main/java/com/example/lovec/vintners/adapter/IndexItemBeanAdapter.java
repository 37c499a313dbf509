/*
 * Feeds a ListView with sub-boards already sorted by their sort letter. Each row shows its letter
 * header only when it is the first row with that letter. getPositionForSection does that lookup
 * for getView, and since it is public, callers can also use it.
 */
package com.example.lovec.vintners.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.IndexItemBean;

import java.util.List;

/**
 * The drawer's sub-boards, sorted by letter; the letter shows above the first of each group.
 */
public class IndexItemBeanAdapter extends BaseAdapter {
    Context context;
    List<IndexItemBean> list;

    public IndexItemBeanAdapter(Context context, List<IndexItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The first position whose letter is section, or -1. */
    public int getPositionForSection(int section) {
        // This is a linear scan from the top, so on an unsorted list the header goes to the
        // earliest row carrying that letter, wherever it is. Every sort letter must be non-empty
        // because charAt(0) is read.
        for (int i = 0; i < list.size(); i++) {
            // section is compared as a character code, for example 'B' is 66.
            if (list.get(i).getSortLetters().charAt(0) == section) return i;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.indexitembean_item, parent, false);
        }
        IndexItemBean bean = list.get(position);
        TextView letter = (TextView) convertView.findViewById(R.id.indexitembeanLetter);
        letter.setText(bean.getSortLetters());
        // For letters A, A, B, rows 0 and 2 show a header and row 1 hides it. Each call scans from
        // the start, so binding costs grow with the length of the list.
        letter.setVisibility(position == getPositionForSection(bean.getSortLetters().charAt(0)) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.indexitembeanName)).setText(bean.getUsername());
        return convertView;
    }
}
