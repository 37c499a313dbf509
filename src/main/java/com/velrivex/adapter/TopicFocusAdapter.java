/*
 * Collects FocusContent pages into its own list and shows each item's topic image, name and view
 * count. Callers append pages with setArrayList, call cleanList before a reload and remove rows by
 * position. Every change redraws the whole list.
 */
package com.velrivex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudlibrary.MyApplication;
import com.example.lovec.vintners.R;
import com.velrivex.json.focus.FocusContent;
import com.velrivex.json.search.SearchTopicContentList;

import java.util.ArrayList;
import java.util.List;

/** The followed topics: name and view count; pages are appended. */
public class TopicFocusAdapter extends RecyclerView.Adapter<TopicFocusAdapter.Holder> {
    private final Context context;
    /**
     * Owned by the adapter: items from the caller's lists are copied in, and the caller's list
     * objects are not kept.
     */
    private final ArrayList<FocusContent> arrayList = new ArrayList<>();

    public TopicFocusAdapter(Context context) {
        this.context = context;
    }

    public void setArrayList(List<FocusContent> list) {
        // Appends rather than replaces, so passing the same page twice duplicates its rows; call
        // cleanList first to reload.
        arrayList.addAll(list);
        notifyDataSetChanged();
    }

    public void cleanList() {
        arrayList.clear();
        notifyDataSetChanged();
    }

    public void rmove(int position) {
        // Removes by index; an index out of range throws IndexOutOfBoundsException.
        arrayList.remove(position);
        notifyDataSetChanged();
    }

    public ArrayList<FocusContent> getArrayList() {
        return arrayList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topics_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The row's data comes from the nested topic object, not from FocusContent directly.
        SearchTopicContentList topic = arrayList.get(position).getTopicJsq();
        MyApplication.setGlideHuaTi(context, topic.getTopicimage(), holder.head);
        holder.title.setText(topic.getTopicname());
        // A null count leaves the line blank instead of showing "null".
        holder.content.setText(topic.getViewcount() == null ? "" : "阅读量：" + topic.getViewcount());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView title, content;

        Holder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.topics_item_head);
            title = (TextView) itemView.findViewById(R.id.topics_item_title);
            content = (TextView) itemView.findViewById(R.id.topics_item_content);
        }
    }
}
