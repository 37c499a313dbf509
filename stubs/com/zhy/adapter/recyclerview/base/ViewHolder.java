// Stand-in for ViewHolder of zhy baseAdapter (com.zhy:base-rvadapter): a row with typed view lookup.
package com.zhy.adapter.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    public ViewHolder setText(int viewId, String text) {
        ((android.widget.TextView) getView(viewId)).setText(text);
        return this;
    }
}
