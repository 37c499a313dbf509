/*
 * Shows ContactsTitleContent titles in popup-menu rows, coloured red when selected and dark grey
 * otherwise. A tap makes that item the only selected one, redraws the list and then reports the
 * position to the listener, if one is set.
 */
package com.velrivex.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evronia.json.Contacts.ContactsTitleContent;
import com.example.lovec.vintners.R;

import java.util.ArrayList;

/**
 * The contact tags of the verification form; one is chosen at a time.
 */
public class CircleAuthenticationAdapter extends RecyclerView.Adapter<CircleAuthenticationAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setArrayList is called.
     */
    private ArrayList<ContactsTitleContent> arrayList = new ArrayList<>();
    private OnlickItem onlickItem;

    public interface OnlickItem {
        void myOnClickItme(int position);
    }

    public void setOnlickItem(OnlickItem onlickItem) {
        this.onlickItem = onlickItem;
    }

    /**
     * Keeps the caller's list and does not notify; the caller has to refresh the adapter.
     */
    public void setArrayList(ArrayList<ContactsTitleContent> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ContactsTitleContent item = arrayList.get(position);
        holder.title.setText(item.getTitle());
        holder.title.setTextColor(item.isSelect() ? Color.RED : Color.DKGRAY);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because the bound position goes stale after
                // insertions or removals. For a row that is being removed it is NO_POSITION (-1),
                // which leaves no item selected.
                int chosen = holder.getAdapterPosition();
                for (int i = 0; i < arrayList.size(); i++) {
                    // Every item is assigned, so at most one item stays selected whatever the
                    // earlier state was.
                    arrayList.get(i).setSelect(i == chosen);
                }
                // Redrawing the whole list recolours both the old choice and the new one.
                notifyDataSetChanged();
                if (onlickItem != null) onlickItem.myOnClickItme(chosen);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.popup_menu_text);
        }
    }
}
