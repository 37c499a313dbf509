/*
 * Reuses JobItemAdapter unchanged, so rows are built and bound exactly as they are there.
 */
package com.solnevan.adapter;

import android.content.Context;

import com.solnevan.entity.Content;

import java.util.List;

public class InterestJobAdapter extends JobItemAdapter {
    public InterestJobAdapter(Context mContext, List<Content> list) {
        super(mContext, list);
    }
}
