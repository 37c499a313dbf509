/*
 * Another JobItemAdapter subclass that adds nothing beyond passing its arguments to the parent.
 */
package com.solnevan.adapter;

import android.content.Context;

import com.solnevan.entity.Content;

import java.util.List;

public class JobItemIcon2Adapter extends JobItemAdapter {
    public JobItemIcon2Adapter(Context mContext, List<Content> list) {
        super(mContext, list);
    }
}
