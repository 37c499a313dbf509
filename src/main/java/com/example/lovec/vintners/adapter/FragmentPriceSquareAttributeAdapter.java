/*
 * Lists goods search results, one Contents per row, from a list the caller passes in; add appends
 * a page and create empties the list together with the expanded-state record. onBindViewHolder
 * fills a row with picture, title, price, shop name, distance, call count and tips. It sends taps
 * on the phone icon, on the row itself and on four action links to separate callbacks, each with
 * the row view and the bound position. A row tap also shows or hides a details panel whose open
 * state is stored by position, so a recycled holder gets the right state back. Every bind also
 * tells SlidingMonitor whether the bound position is past the fourth row.
 */
package com.example.lovec.vintners.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.baidu.Contents;

import java.util.ArrayList;

/*
* 查询货源适配器
* */
public class FragmentPriceSquareAttributeAdapter extends RecyclerView.Adapter<FragmentPriceSquareAttributeAdapter.ViewHolder> {
    Context context;
    ArrayList<Contents> attributes;
    /**
     * Positions whose details panel is open. Closing a row deletes its key, so only true entries
     * are stored, and get returns false for any position never opened.
     */
    private final SparseBooleanArray expandedRows = new SparseBooleanArray();
    private onRecyclerViewItemClickListener itemClickListener;
    DialTelephoneClickListener dialTelephoneClickListener;
    SlidingMonitor slidingMonitor;
    onProductDetailesItemClickListener productDetailesItemClickListener;
    onSecurityItemClickListener securityItemClickListener;
    onProductQuotationItemClickListener productQuotationItemClickListener;
    onInputShopItemClickListener inputShopItemClickListener;

    public FragmentPriceSquareAttributeAdapter(Context contexts, ArrayList<Contents> attr,
                                               onRecyclerViewItemClickListener itemClickListener,
                                               DialTelephoneClickListener dialTelephoneClickListener,
                                               SlidingMonitor slidingMonitor,
                                               onProductDetailesItemClickListener productDetailesItemClickListener,
                                               onSecurityItemClickListener securityItemClickListener,
                                               onProductQuotationItemClickListener productQuotationItemClickListener,
                                               onInputShopItemClickListener inputShopItemClickListener) {
        this.context = contexts;
        this.attributes = attr;
        this.itemClickListener = itemClickListener;
        this.dialTelephoneClickListener = dialTelephoneClickListener;
        this.slidingMonitor = slidingMonitor;
        this.productDetailesItemClickListener = productDetailesItemClickListener;
        this.securityItemClickListener = securityItemClickListener;
        this.productQuotationItemClickListener = productQuotationItemClickListener;
        this.inputShopItemClickListener = inputShopItemClickListener;
    }

    /**
     * Redraws every row, for when the caller has changed the shared list directly.
     */
    public void myNotifyDataSetChanged() {
        notifyDataSetChanged();
    }

    public void add(ArrayList<Contents> attr) {
        // The old size is the first new row's index; with 10 rows and 5 new items this reports 5
        // insertions starting at position 10.
        int positionStart = attributes.size();
        for (Contents contentss : attr) {
            attributes.add(contentss);
        }
        this.notifyItemRangeInserted(positionStart, attr.size());
    }

    /**
     * Clears the rows and the open-panel record together. Its keys are positions, so stale entries
     * left behind would open the panels of whatever new items later land at those positions.
     */
    public void create() {
        attributes.clear();
        expandedRows.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching keeps the layout params from the XML
        // root, and RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmentpricesquare_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Contents contents = attributes.get(position);
        Glide.with(context).load(contents.getPic_url()).
                error(R.mipmap.morentupian).
                placeholder(R.mipmap.morentupian).
                diskCacheStrategy(DiskCacheStrategy.RESULT).into(viewHolder.pImg);
        viewHolder.tv_pName.setText(contents.getTitle());
        // Prefixing with "" passes setText a String, so a numeric value is shown as text rather
        // than read as a resource id.
        viewHolder.tv_price.setText("" + contents.getPrice());
        // Cleared on every bind so a recycled holder does not show text left from an earlier row.
        viewHolder.tv_total.setText("");
        viewHolder.tv_business.setText("" + contents.getShop_name());
        // Only the star count is set here; the bar's rating is not changed by this adapter.
        viewHolder.ratingBar.setNumStars(5);
        viewHolder.tv_distance.setText(returnDistance(contents.getDistance()));
        viewHolder.tv_frequency.setText(contents.getCall_times() + "次");
        viewHolder.tv_number.setText("" + contents.getTips());
        viewHolder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialTelephoneClickListener.onItemClick(viewHolder.itemView, position);
            }
        });

        // Tapping the row first notifies the listener, then toggles the details panel, which the
        // holder hides when it is created. Each row's expanded state is kept by position.
        viewHolder.view.setVisibility(expandedRows.get(position) ? View.VISIBLE : View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(viewHolder.itemView, position);
                // The current visibility decides the toggle, and the record is updated to match so
                // a later rebind of this position restores the same state.
                if (View.GONE == viewHolder.view.getVisibility()) {
                    viewHolder.view.setVisibility(View.VISIBLE);
                    expandedRows.put(position, true);
                } else {
                    viewHolder.view.setVisibility(View.GONE);
                    expandedRows.delete(position);
                }
            }
        });
        // Sent on every bind: positions 0 to 3 report false and 4 onward report true, so after
        // scrolling back up to row 2 the last call is false.
        if (position > 3) {
            slidingMonitor.sliding(true);
        } else {
            slidingMonitor.sliding(false);
        }

        viewHolder.tv_inputShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputShopItemClickListener.onItemClick(viewHolder.itemView, position);
            }
        });
        viewHolder.tv_productQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productQuotationItemClickListener.onItemClick(viewHolder.itemView, position);
            }
        });
        viewHolder.tv_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                securityItemClickListener.onItemClick(viewHolder.itemView, position);
            }
        });
        viewHolder.tv_productDetailes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productDetailesItemClickListener.onItemClick(viewHolder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    /**
     * Static holder for one result row; its views are looked up once by id in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pImg;
        ImageView phone;
        TextView tv_pName;
        TextView tv_number;
        TextView tv_total;
        TextView tv_price;
        TextView tv_business;
        TextView tv_address;
        TextView tv_frequency;//呼叫次数
        TextView tv_distance;//距离
        TextView tv_productDetailes;//进入该商标详情的按钮
        TextView tv_security;//商品保障
        TextView tv_inputShop;//进入店铺
        TextView tv_productQuotation;//商品报价
        TextView tv_date;
        RatingBar ratingBar;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.pricesquareInformation);
            // Every new holder starts collapsed; onBindViewHolder then sets the actual state from
            // expandedRows.
            view.setVisibility(View.GONE);
            pImg = (ImageView) itemView.findViewById(R.id.pricesquarePimg);
            phone = (ImageView) itemView.findViewById(R.id.pricesquarePhone);
            tv_pName = (TextView) itemView.findViewById(R.id.pricesquarePName);
            tv_number = (TextView) itemView.findViewById(R.id.pricesquareNumber);
            tv_total = (TextView) itemView.findViewById(R.id.pricesquareTotal);
            tv_price = (TextView) itemView.findViewById(R.id.pricesquarePrice);
            tv_business = (TextView) itemView.findViewById(R.id.pricesquareBusiness);
            tv_address = (TextView) itemView.findViewById(R.id.pricesquareAddress);
            tv_frequency = (TextView) itemView.findViewById(R.id.pricesquareFrequency);
            tv_distance = (TextView) itemView.findViewById(R.id.pricesquareDistance);
            ratingBar = (RatingBar) itemView.findViewById(R.id.pricesquareRatin);
            tv_productDetailes = (TextView) itemView.findViewById(R.id.pricesquareProductDetailes);
            tv_security = (TextView) itemView.findViewById(R.id.pricesquareSecurity);
            tv_inputShop = (TextView) itemView.findViewById(R.id.pricesquareInputShop);
            tv_productQuotation = (TextView) itemView.findViewById(R.id.pricesquareProductQuotation);
            tv_date = (TextView) itemView.findViewById(R.id.pricesquareDate);
        }
    }

    /**
     * These callback interfaces share one shape, the row's itemView and the position captured at
     * bind time, except SlidingMonitor, which only takes a flag.
     */
    public interface onRecyclerViewItemClickListener {
        public void onItemClick(View convertView, int position);
    }

    public interface DialTelephoneClickListener {
        public void onItemClick(View convertView, int position);
    }

    /**
     * Gets true when the row just bound is past index 3 and false otherwise, once per bind.
     */
    public interface SlidingMonitor {
        public void sliding(boolean isSliding);
    }

    public interface onProductDetailesItemClickListener {//进入该商标详情的按钮
        public void onItemClick(View convertView, int position);
    }

    public interface onSecurityItemClickListener {//商品保障
        public void onItemClick(View convertView, int position);
    }

    public interface onInputShopItemClickListener {//进入店铺
        public void onItemClick(View convertView, int position);
    }

    public interface onProductQuotationItemClickListener {//商品报价
        public void onItemClick(View convertView, int position);
    }

    /**
     * Turns metres into text with integer division above 1000: 2500 gives "2公里", while exactly
     * 1000 stays "1000米". The Integer is unboxed for the comparison, so a null value throws
     * NullPointerException.
     */
    String returnDistance(Integer i) {
        if (i > 1000) {
            return (i / 1000) + "公里";
        } else {
            return i + "米";
        }
    }
}
