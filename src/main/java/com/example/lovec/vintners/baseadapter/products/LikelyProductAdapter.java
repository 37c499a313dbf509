/*
 * Shows products from the inherited mList as RecyclerView rows of image, name and factory name,
 * with clicks reported through its own OnClickListener interface. BaseFooterViewAdapter supplies
 * mList and the inflater helper, and getItemViewType tags the slot just past the last product
 * differently from product rows. Callers register the listener with setOnClickListener, and each
 * row's click looks up the product at the bound position when it fires.
 */
package com.example.lovec.vintners.baseadapter.products;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.products.Product;
import com.zz.component.BaseFooterViewAdapter;
import com.zz.component.BaseViewHolder;

public class LikelyProductAdapter extends BaseFooterViewAdapter {
    Context context;
    OnClickListener onClickListener;


    public LikelyProductAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the one given to the constructor, so image loads in
        // onBindViewHolder use the RecyclerView's context.
        context = parent.getContext();
        return new LikeProductViewHolder(inflater(parent, R.layout.item_likely_product));
    }

    @Override
    public int getItemViewType(int position) {
        // Position mList.size() is one past the last product, so with three products position 3
        // gets type 111 and positions 0 to 2 get 999. onCreateViewHolder does not read the type.
        return position == mList.size() ? 111 : 999;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LikeProductViewHolder likeProductViewHolder = (LikeProductViewHolder) holder;
        if (mList != null) {
            Product model = (Product) mList.get(position);
            // Products with an empty first picture skip the Glide load through
            // MyApplication.setGlide.
            if (!TextUtils.isEmpty(model.getProduct_pic1())) {
                MyApplication.setGlide(context, model.getProduct_pic1(), likeProductViewHolder.image);
            }
            likeProductViewHolder.product_pname.setText(model.getProduct_pname());
            likeProductViewHolder.product_factory_name.setText(model.getProduct_factory_name());
            likeProductViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click before setOnClickListener is called does nothing.
                    if (onClickListener != null) {
                        // The row's own position in this list: a wrapping list (XRecyclerView)
                        // puts its header rows before it.
                        onClickListener.onClick((Product) mList.get(position));
                    }
                }
            });
        }
    }


    class LikeProductViewHolder extends BaseViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.product_pname)
        TextView product_pname;
        @Bind(R.id.product_factory_name)
        TextView product_factory_name;
        View view;

        public LikeProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            view = itemView;

            initThemeItemView();

        }

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(Product product);
    }
}
