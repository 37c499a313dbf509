/*
 * The BaseAdapterHelper type that CommonAdapter tags each row with; it adds no behaviour of its
 * own.
 */
package com.zz.component.adapter;

import android.view.View;

public class ViewHolder extends BaseAdapterHelper {
    public ViewHolder(View convertView) {
        super(convertView);
    }
}
