/*
 * Holds the directory rows in one list. setContactsContentLists only appends to it and cleanList
 * only empties it. Each row view is a ContactsCircleGroup built by its generated builder. At bind
 * time the row receives its item, its position and this adapter.
 */
package com.evronia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evronia.json.Contacts.ContactsContentList;

import java.util.ArrayList;
import java.util.List;

/** The business directory rows; pages are appended. */
public class ContactsCircleAdapter extends RecyclerView.Adapter<ContactsCircleAdapter.Holder> {
    private final ArrayList<ContactsContentList> contactsContentLists = new ArrayList<>();

    /**
     * Appends rather than replaces, so page 2 lands after page 1; a new search must call cleanList
     * first.
     */
    public void setContactsContentLists(List<ContactsContentList> list) {
        contactsContentLists.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so the caller's changes appear on the next notify.
     */
    public ArrayList<ContactsContentList> getContactsContentLists() {
        return contactsContentLists;
    }

    public void cleanList() {
        contactsContentLists.clear();
        notifyDataSetChanged();
    }

    /** The row's flags were changed before the request (retu 1 collect, 2 cancel, 3 complaint): show them. */
    public void refreshItem(int position, int retu) {
        notifyItemChanged(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The builder creates the row, and the layout params make it full width and as tall as its
        // content.
        ContactsCircleGroup group = ContactsCircleGroup_.build(parent.getContext());
        group.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(group);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ContactsCircleGroup) holder.itemView).initData(holder.itemView.getContext(), contactsContentLists.get(position), position, this);
    }

    @Override
    public int getItemCount() {
        return contactsContentLists.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ContactsCircleGroup itemView) {
            super(itemView);
        }
    }
}
