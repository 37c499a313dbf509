/*
 * Wraps an old-style RecycleType so it works as a RecycleTypeNew. Acceptance, holder creation and
 * binding are all handed to the wrapped object, and binding passes it the item found in datas at
 * the given position.
 */
package com.frame.adapers;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class TypeTrans extends MultypeRecycleAdapter.RecycleTypeNew {

    private MultypeRecycleAdapter.RecycleType oldType;

    public TypeTrans(MultypeRecycleAdapter.RecycleType oldType) {
        this.oldType = oldType;
        // The inherited adapter field's value is copied at construction; assigning that field
        // later doesn't reach the wrapped type.
        this.oldType.multypeRecycleAdapter = multypeRecycleAdapter;
    }

    @Override
    protected boolean accept(Object bean, int pos) {
        return oldType.accept(bean, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return oldType.getHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        oldType.setContent(holder, datas.get(position), position);
    }
}
