/*
 * Channel rows with a check icon in type "1"; a tap there flips the entry's select flag, redraws
 * the row and then calls SettingChannel with the row index. Entries come from a copied list, a
 * single appended entry, or are wiped by clean, each followed by a full refresh; the copy holds
 * the same ChannelContent objects, so flags flipped here show in the caller's objects too.
 */
package com.example.jswcrm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.base_library.sql.ChannelContent;
import com.example.jswcrm.R;

import java.util.ArrayList;

/**
 * Channels to pick: type "1" the list (a tap flips select), "2" the row of picked ones.
 */
public class AddCompanyChannelAdapter extends RecyclerView.Adapter<AddCompanyChannelAdapter.Holder> {
    String type;
    ArrayList<ChannelContent> contents = new ArrayList<>();
    SettingChannel itemOnClick;

    public interface SettingChannel {
        void myOnClick(int position);
    }

    public AddCompanyChannelAdapter(String type) {
        this.type = type;
    }

    public void setItemOnClick(SettingChannel itemOnClick) {
        this.itemOnClick = itemOnClick;
    }

    public ArrayList<ChannelContent> getContents() {
        return contents;
    }

    public void setContents(ArrayList<ChannelContent> contents) {
        this.contents = new ArrayList<>(contents);
        notifyDataSetChanged();
    }

    /**
     * Appends one entry rather than replacing; adding the same object twice gives two rows that
     * flip together.
     */
    public void setContents(ChannelContent content) {
        contents.add(content);
        notifyDataSetChanged();
    }

    public void clean() {
        contents.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        ChannelContent content = contents.get(position);
        holder.name.setText(content.getName());
        holder.check.setVisibility("1".equals(type) ? View.VISIBLE : View.GONE);
        holder.check.setImageResource(content.getSelect() ? R.mipmap.choose_red : R.mipmap.choose_grey);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"1".equals(type)) return;
                // Uses the position captured at bind time, which stays accurate because every
                // change to contents made through this class ends in notifyDataSetChanged,
                // rebinding rows with fresh positions.
                contents.get(position).setSelect(!contents.get(position).getSelect());
                notifyItemChanged(position);
                // The callback runs after the flip, so reading contents.get(position).getSelect()
                // there gives the new value: false becomes true on the first tap.
                if (itemOnClick != null) itemOnClick.myOnClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView check;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.channel_item_name);
            check = (ImageView) itemView.findViewById(R.id.channel_item_check);
        }
    }
}
