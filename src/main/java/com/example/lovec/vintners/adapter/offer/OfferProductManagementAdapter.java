/*
 * Lists sorted library entries in a ListView. A letter header shows only above the first row of
 * each letter group. The caller's list is kept by reference and should be sorted so each letter's
 * rows are next to each other.
 */
package com.example.lovec.vintners.adapter.offer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.control_library.sortlistview.OfferSortModel;
import com.example.lovec.vintners.R;

import java.util.List;

/**
 * Makers or products of the product library in letter order, with the letter over each letter's first row.
 */
public class OfferProductManagementAdapter extends BaseAdapter {
    private final Context context;
    private final List<OfferSortModel> list;

    public OfferProductManagementAdapter(Context context, List<OfferSortModel> list) {
        this.context = context;
        this.list = list;
    }

    public List<OfferSortModel> getList() {
        return list;
    }

    /**
     * Scans from the top and returns the first row whose upper-cased first sort letter equals the
     * section's char code, or -1 if none does. Every item needs a non-empty sort-letter string, or
     * charAt(0) throws.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) return i;
        }
        return -1;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_offer_sort, parent, false);
        OfferSortModel item = list.get(position);
        TextView letter = (TextView) view.findViewById(R.id.offer_sort_letter);
        letter.setText(item.getSortLetters());
        // For letters A, A, B: row 0 finds 0 and shows "A"; row 1 finds 0, not 1, and hides it;
        // row 2 finds 2 and shows "B".
        letter.setVisibility(position == getPositionForSection(item.getSortLetters().charAt(0)) ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.offer_sort_name)).setText(item.getName());
        return view;
    }
}
