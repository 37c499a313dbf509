/*
 * ListView adapter for forum thread rows, backed by the list passed in, which it keeps by
 * reference. getView inflates fragmentmainforum_item only when no view is recycled, then fills in
 * the subject, author, reply count and view count. Subjects of threads already opened are greyed.
 */
package com.example.lovec.vintners.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.ForumClassificationListAttribute;

import java.util.ArrayList;

/**
 * Thread rows: subject, author, replies and views; a row already opened shows its subject in grey.
 */
public class ForumClassificationListAttributeAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept by reference, so changes the caller makes show after notifyDataSetChanged.
     */
    ArrayList<ForumClassificationListAttribute> arrayList;

    public ForumClassificationListAttributeAdapter(Context context, ArrayList<ForumClassificationListAttribute> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; its child views are looked up again on every call
        // because no holder caches them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragmentmainforum_item, parent, false);
        }
        ForumClassificationListAttribute item = arrayList.get(position);
        TextView subject = (TextView) convertView.findViewById(R.id.mainforumItemSubject);
        subject.setText(item.getSubject());
        // Both colors are set each time so a recycled row does not keep the grey of an opened
        // thread.
        subject.setTextColor(item.isClicked() ? Color.GRAY : Color.BLACK);
        ((TextView) convertView.findViewById(R.id.mainforumItemAuthor)).setText(item.getFname());
        ((TextView) convertView.findViewById(R.id.mainforumItemReplies)).setText(item.getReplies());
        ((TextView) convertView.findViewById(R.id.mainforumItemViews)).setText(item.getViews());
        return convertView;
    }
}
