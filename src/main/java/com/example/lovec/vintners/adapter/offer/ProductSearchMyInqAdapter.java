/*
 * Fills a RecyclerView with quote rows for a list of QuteWine entries owned by the caller.
 * onCreateViewHolder inflates item_qute_layout_new, and MyViewHolder looks up each child view
 * once. onBindViewHolder then copies one entry's date, image, box count, title, unit and total
 * price, shop, star rating, city, distance and call count into those views, with fallbacks for
 * empty or null values. Tapping a row hands its entry to the ProductSearchActivity given at
 * construction through showBox.
 */
package com.example.lovec.vintners.adapter.offer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.data_library.tool.DoubleUtils;
import com.example.data_library.tool.MyDistanceUtil;
import com.example.data_library.tool.StringUtils;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.tool.quotation_system.DateUtils;
import com.example.lovec.vintners.ui.quotation_system.ProductSearchActivity;
import com.example.lovec.vintners.view.RatingBarView;

import java.util.ArrayList;

public class ProductSearchMyInqAdapter extends RecyclerView.Adapter<ProductSearchMyInqAdapter.MyViewHolder>{
    /**
     * Replaced by the constructor's argument, so the adapter reads the caller's own list.
     * getItemCount follows its size, and changes to that list appear once the RecyclerView is
     * notified.
     */
    ArrayList<QuteWine> attributes = new ArrayList<>();

    ProductSearchActivity activity;
    Context context;

    public ProductSearchMyInqAdapter(ArrayList<QuteWine> attribute, Context context, ProductSearchActivity  activity) {
        this.attributes = attribute;
        this.context = context;
        this.activity =  activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the layout's params resolve.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qute_layout_new, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final QuteWine quteWine = attributes.get(position);
        holder.itemQuteDate.setVisibility(View.VISIBLE);
        // The L suffix makes the scaling by 1000 a long multiplication, so large create_time
        // values do not overflow before DateUtils.translateDate formats them.
        holder.itemQuteDate.setText(DateUtils.translateDate(quteWine.getCreate_time() * 1000L));
        // The same mipmap serves as the placeholder while loading and as the fallback on a failed
        // load. DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
        Glide.with(context).load(quteWine.getPic_url()).placeholder(R.mipmap.morentupian).error(R.mipmap.morentupian).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.itemQuteImg);
        // The tips text feeds two views with the 箱 suffix. An empty or missing value shows 0箱 in
        // both rather than a bare suffix.
        if (StringUtils.isNotEmpty(quteWine.getTips())){
            holder.itemQuteBuystart.setText(quteWine.getTips() + "箱");
            holder.view_buy_num.setText(quteWine.getTips() + "箱");
        }else {
            holder.itemQuteBuystart.setText( "0箱");
            holder.view_buy_num.setText("0箱");
        }
        if (StringUtils.isNotEmpty(quteWine.getTitle())){
            holder.itemQuteTitle.setText("" + quteWine.getTitle());
        }else {
            holder.itemQuteTitle.setText("");
        }
        // The second view shows price times number: a price of 12.5 and a number of 4 give 50
        // before getTwoPoint formats it. With no price both views are cleared, so a recycled row
        // shows nothing stale.
        if (quteWine.getPrice()!=null) {
            holder.itemQuteLprice.setText("" + DoubleUtils.getTwoPoint(quteWine.getPrice()));
            holder.itemQuteMprice.setText("" + DoubleUtils.getTwoPoint(quteWine.getPrice()*quteWine.getNumber()));
        }else {
            holder.itemQuteLprice.setText("");
            holder.itemQuteMprice.setText("");
        }
        if (StringUtils.isNotEmpty(quteWine.getShop_name())) {
            holder.itemQuteMall.setText("" + quteWine.getShop_name());
        }else {
            holder.itemQuteMall.setText("" );
        }
        // A missing star value resets the rating to 0, so a recycled row does not keep the
        // previous entry's stars.
        if (quteWine.getStar() != null){
            holder.itemQuteRate.setStar(quteWine.getStar());
        }else {
            holder.itemQuteRate.setStar(0);
        }
        holder.itemQutePcity.setText("" + quteWine.getCity());
        // A stored distance of 0 means the distance is worked out here from the entry's two
        // location values through MyDistanceUtil. Otherwise the stored value is shown as is.
        if (quteWine.getDistance() == 0){
            double myDistance = MyDistanceUtil.myDistance(quteWine.getLocation().get(0), quteWine.getLocation().get(1));
            if (myDistance < 1)
                holder.itemQuteDistance.setText("[" + DoubleUtils.doubleTrans1(quteWine.getDistance()) + "m]");
            else
                holder.itemQuteDistance.setText("[" + DoubleUtils.getOnePoint(myDistance / 1000) + "km]");
        }else {
            // The stored distance is in metres, as the /1000 and the km suffix show. 2500 gives
            // 2.5, shown as [2.5km], while 40 gives 0.04, which is under 0.1, so it stays [40m].
            if ((DoubleUtils.getDecimalOne(quteWine.getDistance() / 1000.00)) < 0.1 )
                holder.itemQuteDistance.setText("[" + quteWine.getDistance() + "m]");
            else
                holder.itemQuteDistance.setText("[" + (DoubleUtils.getOnePoint(quteWine.getDistance() / 1000.00)) + "km]");
        }
        holder.itemQuteCalltime.setText(quteWine.getCall_times() + "次");

        // quteWine is final, so the listener captures this row's entry. The listener is set again
        // on every bind, so a recycled row always reports its current entry.
        holder.itemQuteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.showBox(quteWine);

            }
        });

    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    /**
     * Holds one row's child views, found once per inflated layout so that binds do no lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView itemQuteDate;
        LinearLayout itemQuteLayout;
        ImageView itemQuteImg;
        TextView itemQuteBuystart;
        TextView itemQuteTitle;
        TextView itemQuteLprice;
        TextView itemQuteMprice;
        TextView itemQuteMall;
        RatingBarView itemQuteRate;
        TextView itemQutePcity;
        TextView itemQuteDistance;
        ImageView itemQuteCall;
        TextView itemQuteCalltime;
        TextView view_buy_num;
        public MyViewHolder(View itemView) {
            super(itemView);

            itemQuteDate = (TextView) itemView.findViewById(R.id.item_qute_date);
            itemQuteLayout = (LinearLayout) itemView.findViewById(R.id.item_qute_layout);
            itemQuteImg = (ImageView) itemView.findViewById(R.id.item_qute_img);
            itemQuteBuystart = (TextView) itemView.findViewById(R.id.item_qute_buystart);
            itemQuteTitle = (TextView) itemView.findViewById(R.id.item_qute_title);
            itemQuteLprice = (TextView) itemView.findViewById(R.id.item_qute_lprice);
            itemQuteMprice = (TextView) itemView.findViewById(R.id.item_qute_mprice);
            itemQuteMall = (TextView) itemView.findViewById(R.id.item_qute_mall);
            itemQuteRate = (RatingBarView) itemView.findViewById(R.id.item_qute_rate);
            itemQutePcity = (TextView) itemView.findViewById(R.id.item_qute_pcity);
            itemQuteDistance = (TextView) itemView.findViewById(R.id.item_qute_distance);
            itemQuteCall = (ImageView) itemView.findViewById(R.id.item_qute_call);
            itemQuteCalltime = (TextView) itemView.findViewById(R.id.item_qute_calltime);
            view_buy_num = (TextView) itemView.findViewById(R.id.view_buy_num);



        }
    }
}
