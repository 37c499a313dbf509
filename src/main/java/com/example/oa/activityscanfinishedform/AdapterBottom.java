/*
 * Provides a fixed footer section: the layout is inflated once, and getView returns that same view
 * whatever parent is passed.
 */
package com.example.oa.activityscanfinishedform;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.jswoa.R;
import com.example.oa.frame.adapers.ItemRecycleAdapter;

class AdapterBottom extends ItemRecycleAdapter {
    private View root;

    public AdapterBottom(Activity context) {
        super(context);
        // Inflated without a parent, so it stays detached until the section adapter places it.
        root = LayoutInflater.from(context).inflate(R.layout.item_finished_type_bottom, null);
    }

    @Override
    public View getView(ViewGroup parent) {
        return root;
    }
}
