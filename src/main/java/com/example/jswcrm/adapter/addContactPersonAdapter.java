/*
 * Edits a list of contact entries in place: each row shows an entry's title and an editable value,
 * and typing writes straight back into the bound entry. Deleting asks the host to remove the entry
 * and then animates the removal. The list is shared by reference with whoever called setContact.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jswcrm.R;
import com.example.jswcrm.method.ContactInformation;

import java.util.ArrayList;

/**
 * The ways to reach a new contact: a row a type, its value typed in place, each row can be taken out.
 */
public class addContactPersonAdapter extends RecyclerView.Adapter<addContactPersonAdapter.Holder> {
    Activity activity;
    /**
     * Must not be null, because the delete button calls it without a check.
     */
    MyDeleetItem deleetItem;
    ArrayList<ContactInformation> contact = new ArrayList<>();

    public interface MyDeleetItem {
        void deelte(int position);
    }

    public addContactPersonAdapter(Activity activity, MyDeleetItem deleetItem) {
        this.activity = activity;
        this.deleetItem = deleetItem;
    }

    public void setContact(ArrayList<ContactInformation> contact) {
        this.contact = contact;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_contact_information_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Unbinding first matters: setText below fires the holder's TextWatcher, which would
        // otherwise write the new entry's text into the entry this holder showed before.
        holder.bound = null;
        ContactInformation information = contact.get(position);
        holder.title.setText(information.getTitle());
        holder.value.setText(information.getContent());
        // Bound only after the text is set, so from here on typing updates this entry.
        holder.bound = information;
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, because earlier
                // deletions shift rows; -1 means the row is already on its way out and the click
                // is ignored.
                int p = holder.getAdapterPosition();
                if (p < 0) return;
                // The host must take the entry out of the shared list here, before
                // notifyItemRemoved, or the item count and the list disagree.
                deleetItem.deelte(p);
                notifyItemRemoved(p);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contact.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title, delete;
        EditText value;
        /**
         * The entry this row edits, or null while the row is being rebound.
         */
        ContactInformation bound;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.information_item_title);
            value = (EditText) itemView.findViewById(R.id.information_item_value);
            delete = (TextView) itemView.findViewById(R.id.information_item_delete);
            value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (bound != null) bound.setContent(s.toString());
                }
            });
        }
    }
}
