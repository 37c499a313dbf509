/*
 * Shows hot product pictures as cells of a horizontal RecyclerView. A tap is reported through an
 * optional listener along with the cell's current position. The adapter holds the caller's list
 * itself; a null list becomes an empty one, so getItemCount never meets null.
 */
package com.example.lovec.vintners.baseadapter.products;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.products.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot products in one horizontal row.
 */
public class HorizontalScrollRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<Product> data;
    private OnItemClickLitener onItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public HorizontalScrollRecyclerViewAdapter(Context context, List<Product> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<>() : data;
    }

    /**
     * Replaces the whole list by reference and redraws. Null clears it.
     */
    public void setData(List<Product> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * Throws on a position outside the list, as List.get does.
     */
    public Product getItemData(int position) {
        return data.get(position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // cell.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_product, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyApplication.setGlide(context, data.get(position).getProduct_pic1(), (ImageView) holder.itemView.findViewById(R.id.image));
        holder.itemView.setOnClickListener(v -> {
            // Without a listener a tap does nothing. The position is read at tap time, so it
            // matches the data after changes.
            if (onItemClickLitener != null) {
                onItemClickLitener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
