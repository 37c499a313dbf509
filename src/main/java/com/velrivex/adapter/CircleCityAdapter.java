/*
 * Lists CircleCity names in popup-menu rows, with no click handling of its own. setCities swaps
 * the list and redraws it.
 */
package com.velrivex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lovec.vintners.R;
import com.velrivex.bean.CircleCity;

import java.util.ArrayList;
import java.util.List;

public class CircleCityAdapter extends RecyclerView.Adapter<CircleCityAdapter.ViewHolder> {
    private List<CircleCity> cities = new ArrayList<>();

    /**
     * Returns the live list, so a caller can look up the city at a tapped position.
     */
    public List<CircleCity> getCities() {
        return cities;
    }

    public void setCities(List<CircleCity> cities) {
        // The list is kept as passed, not copied, so later changes to it show on the next redraw.
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(cities.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.popup_menu_text);
        }
    }
}
