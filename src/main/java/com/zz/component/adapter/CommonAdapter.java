/*
 * Inflates the layout only when no recycled view is passed in, and tags the new view with a
 * ViewHolder that caches its children. Each getView call then runs three hooks in order: the raw
 * view with the whole list, the holder with the item, then onUpdate with the holder. Each hook
 * does nothing unless a subclass overrides it.
 */
package com.zz.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter inflating one layout per row. Subclasses fill a row by overriding one of the
 * convert / onUpdate hooks. Rows are inflated from the list's own context, so the adapter may be
 * built before its activity is ready.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final int layoutId;
    private List<T> data = new ArrayList<>();

    public CommonAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<T> data) {
        // The given list is stored as is, so later edits to it appear on the next refresh; null
        // gives a count of zero.
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void remove(int position) {
        // Removes by index; an index outside the list throws IndexOutOfBoundsException.
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            // The tag is set only on fresh inflation, so the cast below holds only for views this
            // adapter inflated.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        convert(convertView, data, position);
        convert(holder, data.get(position), position);
        onUpdate(holder, data.get(position), position);
        return convertView;
    }

    protected void convert(View convertView, List<T> data, int position) {
    }

    protected void convert(ViewHolder holder, T item, int position) {
    }

    public void onUpdate(BaseAdapterHelper helper, T item, int position) {
    }
}
