/*
 * Starts the adapter on its own empty ArrayList and edits the list returned by getDatas() in
 * place. setList replaces all items with the given list's contents and addData appends one item;
 * each then refreshes the whole view with notifyDataSetChanged.
 */
package com.example.base_library.BaseAdapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonAdapter that starts empty and is filled through setList / addData.
 */
public abstract class MyCommonAdapter<T> extends CommonAdapter<T> {

    public MyCommonAdapter(Context context, int layoutId) {
        super(context, layoutId, new ArrayList<T>());
    }

    public void setList(List<T> list) {
        getDatas().clear();
        getDatas().addAll(list);
        notifyDataSetChanged();
    }

    public void addData(T data) {
        getDatas().add(data);
        notifyDataSetChanged();
    }
}
