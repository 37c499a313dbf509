/*
 * Holds the rows of a RecyclerView list for subclasses, which bind the views and can inflate rows
 * through inflater.
 */
package com.zz.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list that can be replaced or extended.
 */
public abstract class BaseFooterViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List mList = new ArrayList();

    protected BaseFooterViewAdapter(Context context) {
        this.context = context;
    }

    protected View inflater(ViewGroup parent, int layoutId) {
        // Passing the parent with attach set to false applies its layout params without adding the
        // view; the RecyclerView adds it later.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void setList(List list) {
        // The given list is used as it is, not copied, so later changes to it appear after the
        // next notify. A null list shows zero rows.
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list from setList.
        return mList == null ? 0 : mList.size();
    }
}
