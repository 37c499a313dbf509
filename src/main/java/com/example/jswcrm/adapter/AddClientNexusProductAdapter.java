/*
 * Product rows showing name and price; in type "1" each row shows a check icon and a tap flips the
 * product's select flag and rebinds the row, while any other type hides the icon and ignores taps.
 * The list is stored as given, so flags changed here are seen through the caller's list and
 * through getContent.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jswcrm.R;
import com.example.jswcrm.json.cproduct.ClientProductContent;

import java.util.ArrayList;

/**
 * A customer's products: type "1" to pick (a tap flips select), "2" the products picked.
 */
public class AddClientNexusProductAdapter extends RecyclerView.Adapter<AddClientNexusProductAdapter.Holder> {
    Activity activity;
    String type;
    ArrayList<ClientProductContent> content = new ArrayList<>();

    public AddClientNexusProductAdapter(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    public ArrayList<ClientProductContent> getContent() {
        return content;
    }

    public void setContent(ArrayList<ClientProductContent> content) {
        this.content = content;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final ClientProductContent product = content.get(position);
        // Name and price share one line, the price after two spaces and the ￥ sign.
        holder.name.setText(product.getProductName() + "  ￥" + product.getPrice());
        holder.check.setVisibility("1".equals(type) ? View.VISIBLE : View.GONE);
        holder.check.setImageResource(product.getSelect() ? R.mipmap.choose_red : R.mipmap.choose_grey);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"1".equals(type)) return;
                product.setSelect(!product.getSelect());
                // Rebinding redraws only this row, swapping choose_grey for choose_red or back;
                // the captured position stays accurate because this class changes rows only
                // through setContent, whose full refresh rebinds every row with new listeners.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return content.size();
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
