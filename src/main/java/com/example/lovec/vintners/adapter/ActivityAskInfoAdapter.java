/*
 * Quote-row adapter that creates its backing list itself and hands that same list to the parent
 * adapter. setList therefore replaces the contents in place, and the parent draws the new rows
 * after notifyDataSetChanged.
 */
package com.example.lovec.vintners.adapter;

import android.content.Context;

import com.example.lovec.vintners.adapter.offer.QuotationListItmeAdapter;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;

import java.util.ArrayList;
import java.util.List;

/**
 * The quotes answering one inquiry, shown as quote rows.
 */
public class ActivityAskInfoAdapter extends QuotationListItmeAdapter {
    /**
     * This is the very list the parent adapter renders. It is only cleared and refilled, never
     * reassigned, which is why it is final.
     */
    private final List<QuteWine> list;

    public ActivityAskInfoAdapter(Context context) {
        this(context, new ArrayList<QuteWine>());
    }

    private ActivityAskInfoAdapter(Context context, List<QuteWine> list) {
        super(context, list);
        this.list = list;
    }

    public void setList(List<QuteWine> items) {
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<QuteWine> getList() {
        return list;
    }
}
