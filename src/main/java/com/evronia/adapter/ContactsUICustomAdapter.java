/*
 * Rows marked ft are fixed entries: position 0 shows the tribes text and any other ft row the
 * topics text, both without a letter. A contact row shows its letter header only when it is the
 * first non-ft row with that letter. The list must already be grouped by letter, as
 * ContactsPinyinComparator orders it. setIywdbContacts swaps the list without notifying.
 */
package com.evronia.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表：前两行是固定入口（群组、关注的话题），其后按首字母分组的联系人
 */
public class ContactsUICustomAdapter extends RecyclerView.Adapter<ContactsUICustomAdapter.Holder> {
    private final Context context;
    private List<MyIYWDBContact> iywdbContacts = new ArrayList<>();

    public ContactsUICustomAdapter(Context context) {
        this.context = context;
    }

    public List<MyIYWDBContact> getIywdbContacts() {
        return iywdbContacts;
    }

    public void setIywdbContacts(List<MyIYWDBContact> iywdbContacts) {
        this.iywdbContacts = iywdbContacts;
    }

    /** The first position whose contact falls under the section letter, or -1. */
    public int getPositionForSection(int section) {
        // A linear scan from the top, run once per bound contact row.
        for (int i = 0; i < iywdbContacts.size(); i++) {
            MyIYWDBContact c = iywdbContacts.get(i);
            // section is a character code; for 'B' (66) on [ft, ft, A, A, B] this returns 4.
            if (!c.isFt() && c.getSortLetters().charAt(0) == section) return i;
        }
        return -1;
    }

    /**
     * Only the recycler view and n are used; scrollToPosition brings row n into view.
     */
    public void MoveToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int n) {
        recyclerView.scrollToPosition(n);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.contacts_ui_custom_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MyIYWDBContact c = iywdbContacts.get(position);
        if (c.isFt()) {
            holder.letter.setVisibility(View.GONE);
            // Position 0 is the tribes entry; any other fixed row gets the topics text.
            holder.name.setText(position == 0 ? R.string.im_tribes : R.string.im_topics);
            return;
        }
        // For letters [ft, ft, A, A, B], rows 2 and 3 both map to 2, so only row 2 shows "A".
        boolean first = position == getPositionForSection(c.getSortLetters().charAt(0));
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        // The letter is set even when hidden, so a recycled view that shows it is never stale.
        holder.letter.setText(c.getSortLetters());
        holder.name.setText(c.getIywdbContact().getShowName());
    }

    @Override
    public int getItemCount() {
        return iywdbContacts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView letter;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            letter = (TextView) itemView.findViewById(R.id.contacts_letter);
            name = (TextView) itemView.findViewById(R.id.contacts_name);
        }
    }
}
