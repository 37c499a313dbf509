/*
 * Each tag is a padded TextView made in code. The selected tag is red and the rest dark gray. A
 * tap marks only the tapped tag as selected, redraws every row, and reports the position.
 * setArrayList swaps the list without notifying, so the caller must refresh the view.
 */
package com.evronia.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evronia.json.Contacts.ContactsTitleContent;

import java.util.ArrayList;

/** The directory's tag bar: the chosen tag is marked and reported. */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.Holder> {
    private ArrayList<ContactsTitleContent> arrayList = new ArrayList<>();
    private OnlickItem onlickItem;

    public interface OnlickItem {
        void myOnClickItme(int position);
    }

    public void setOnlickItem(OnlickItem onlickItem) {
        this.onlickItem = onlickItem;
    }

    public void setArrayList(ArrayList<ContactsTitleContent> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(24, 16, 24, 16);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ContactsTitleContent item = arrayList.get(position);
        holder.title.setText(item.getTitle());
        holder.title.setTextColor(item.isSelect() ? Color.RED : Color.DKGRAY);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so it stays
                // correct after rows move. It is -1 (NO_POSITION) while a layout is pending; then
                // no tag is marked and -1 is reported.
                int chosen = holder.getAdapterPosition();
                // With three tags and chosen 1, the flags become false, true, false.
                for (int i = 0; i < arrayList.size(); i++) arrayList.get(i).setSelect(i == chosen);
                notifyDataSetChanged();
                // The listener is optional; without one, the tap only updates the marks.
                if (onlickItem != null) onlickItem.myOnClickItme(chosen);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(TextView itemView) {
            super(itemView);
            title = itemView;
        }
    }
}
