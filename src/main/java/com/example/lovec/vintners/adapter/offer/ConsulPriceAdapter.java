/*
 * Renders quotation entries (QuteWine) as RecyclerView rows for ConsulatePriceSquareFragment,
 * which supplies the list and receives row taps. Each bind fills one row from its entry: a
 * timestamp header, product code, group name, image, minimum purchase, prices, shop, rating, city,
 * distance and call count. A row shows its header only when its timestamp differs from the row
 * above, so the order of the list decides which headers appear. Tapping a row passes its entry to
 * the fragment's showBox.
 */
package com.example.lovec.vintners.adapter.offer;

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
import com.example.lovec.vintners.frament.quotation_system.ConsulatePriceSquareFragment;
import com.example.lovec.vintners.tool.quotation_system.DateUtils;
import com.example.lovec.vintners.view.RatingBarView;

import java.util.List;

public class ConsulPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; getItemCount reads its size directly, so it must not be null.
     */
    private List<QuteWine> quteList;
    private ConsulatePriceSquareFragment fragment;
    private int lastPosition = -1;
    public ConsulPriceAdapter( List<QuteWine> quteList, ConsulatePriceSquareFragment mfrg) {
        this.quteList=quteList;
        fragment = mfrg;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qute_layout_new,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final QuteWine quteWine=quteList.get(position);
        // getItemViewType yields 1 for every in-range position, so this branch binds every row.
        int viewType=getItemViewType(position);
        if(1==viewType){
            MyViewHolder holders= (MyViewHolder) holder;
            // The first row always shows a date header.
            if(position==0){
                holders.itemQuteDate.setVisibility(View.VISIBLE);
                // create_time is in seconds; multiplying by 1000 gives the milliseconds that
                // formatDate takes, so 1500 becomes 1500000.
                if(DateUtils.formatDate(System.currentTimeMillis(),"yyyy-MM-dd").equals(DateUtils.formatDate(quteWine.getCreate_time().longValue()*1000L,"yyyy-MM-dd"))){
                    // "今天" appears only when the quote's formatted date equals the current date
                    // formatted with the same pattern.
                    holders.itemQuteDate.setText("今天");
                }else{
                    holders.itemQuteDate.setText(DateUtils.formatDate(quteWine.getCreate_time().longValue()*1000L,"yyyy-MM-dd HH:mm:ss"));
                }
            }else{
                // Later rows hide the header when their timestamp, formatted to the second, equals
                // the previous entry's, so consecutive quotes from the same second share one
                // header.
                if(DateUtils.formatDate(quteWine.getCreate_time().longValue()*1000L,"yyyy-MM-dd HH:mm:ss").equals(DateUtils.formatDate(quteList.get(position-1).getCreate_time().longValue()*1000L,"yyyy-MM-dd HH:mm:ss"))){
                    holders.itemQuteDate.setVisibility(View.GONE);
                }else{
                    holders.itemQuteDate.setVisibility(View.VISIBLE);
                    holders.itemQuteDate.setText(DateUtils.formatDate(quteWine.getCreate_time().longValue()*1000L,"yyyy-MM-dd HH:mm:ss"));
                }
            }
            //显示商品的编码
            holders.item_qute_code.setText("编码:"+quteWine.getUid());
            // The group label appears only for a non-empty group name other than "终端"; otherwise
            // it is hidden so a recycled row does not keep an old label.
            if (quteWine.getGroup_name()!=null&&quteWine.getGroup_name().length()>0&&!quteWine.getGroup_name().equals("终端")) {
                holders.group_name.setVisibility(View.VISIBLE);
                holders.group_name.setVisibility(View.VISIBLE);
                holders.group_name.setText(quteWine.getGroup_name());
            } else {
                holders.group_name.setVisibility(View.GONE);
            }
            Glide.with(fragment.getContext()).load(quteWine.getPic_url()).placeholder(R.mipmap.morentupian).error(R.mipmap.morentupian).diskCacheStrategy(DiskCacheStrategy.ALL).into(holders.itemQuteImg);
            if(StringUtils.isNotEmpty(quteWine.getTips())){
                // An all-digit tips value is treated as a box count: it passes through
                // DoubleUtils.returnNum and gets the "箱" suffix, while any other text is shown as
                // it is in both fields.
                if(quteWine.getTips().matches("\\d+")){
                    holders.view_buy_num.setText(DoubleUtils.returnNum(quteWine.getTips())+"箱");
                    holders.itemQuteBuystart.setText(DoubleUtils.returnNum(quteWine.getTips())+"箱");
                }else{
                    holders.view_buy_num.setText(quteWine.getTips());
                    holders.itemQuteBuystart.setText(quteWine.getTips());
                }
            }else{
                // When tips fails isNotEmpty the minimum purchase reads "0箱", and view_buy_num is
                // written only if tips is non-null.
                holders.itemQuteBuystart.setText("0箱");
                if(null!=quteWine.getTips()){
                    if(quteWine.getTips().matches("\\d+")){
                        holders.view_buy_num.setText(DoubleUtils.returnNum(quteWine.getTips()) + "箱");
                    }else{
                        holders.view_buy_num.setText(quteWine.getTips());
                    }
                }
            }
            if(StringUtils.isNotEmpty(quteWine.getTitle())){
                holders.itemQuteTitle.setText(""+quteWine.getTitle());
            }else{
                holders.itemQuteTitle.setText("");
            }
            if (quteWine.getPrice()!=null) {
                // The unit price and the line total (price times number) are both formatted by
                // getTwoPoint; a null price blanks both fields.
                holders.itemQuteLprice.setText(""+ DoubleUtils.getTwoPoint(quteWine.getPrice()));
                holders.itemQuteMprice.setText(""+ DoubleUtils.getTwoPoint(quteWine.getPrice() * quteWine.getNumber()));
            }else{
                holders.itemQuteLprice.setText("");
                holders.itemQuteMprice.setText("");
            }
            if(StringUtils.isNotEmpty(quteWine.getShop_name())){
                holders.itemQuteMall.setText(""+quteWine.getShop_name());
            }else{
                holders.itemQuteMall.setText("");
            }
            if(null!=quteWine.getStar()){
                holders.itemQuteRate.setStar(quteWine.getStar());
            }else {
                // A missing star rating shows five stars.
                holders.itemQuteRate.setStar(5);
            }

            holders.itemQutePcity.setText(""+quteWine.getCity());
            // When the entry's distance is 0 it is computed with MyDistanceUtil from the first two
            // location values.
            if(quteWine.getDistance()==0){
                double distance= MyDistanceUtil.myDistance(quteWine.getLocation().get(0),quteWine.getLocation().get(1));
                // The value is tested in kilometres: results that getDecimalOne puts below 0.1 are
                // shown as whole metres, and larger ones as kilometres to one decimal via
                // getOnePoint; for example 2500 m is checked as 2.5.
                if(DoubleUtils.getDecimalOne(distance/1000.0)<0.1){
                    holders.itemQuteDistance.setText("["+ Math.round(distance)+"m]");
                }else{
                    holders.itemQuteDistance.setText("["+DoubleUtils.getOnePoint(distance/1000.0)+"km]");
                }
            }else{
                // A supplied distance uses the same metre and kilometre split, but the metre value
                // is shown without rounding.
                if(DoubleUtils.getDecimalOne(quteWine.getDistance()/1000.0)<0.1){
                    holders.itemQuteDistance.setText("["+ quteWine.getDistance()+"m]");
                }else{
                    holders.itemQuteDistance.setText("["+DoubleUtils.getOnePoint(quteWine.getDistance()/1000.0)+"km]");
                }

            }
            // A call count of zero or less hides the label; otherwise the label shows the count
            // followed by "次".
            if(quteWine.getCall_times()<=0){
                holders.itemQuteCalltime.setVisibility(View.GONE);
            }else {
                holders.itemQuteCalltime.setVisibility(View.VISIBLE);
                holders.itemQuteCalltime.setText(quteWine.getCall_times()+"次");
            }

            // The listener captures the entry from this bind, so a tap reports the entry most
            // recently bound to the row.
            holders.itemQuteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.showBox(quteWine);
                }
            });
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Any index from 0 to getItemCount() - 1 maps to type 1; an out-of-range index is returned
        // unchanged, and onBindViewHolder then skips it.
        if ((position >= 0) && (position <= (getItemCount() - 1))) {
            return 1;
        }
        return position;
    }
    @Override
    public int getItemCount() {
        return quteList.size();
    }


    /**
     * Looks up every row view once when the holder is created, so binding does not search the
     * layout again.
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
        TextView item_qute_code;
        TextView group_name;//分组名称
        public MyViewHolder(View itemView) {
            super(itemView);
            itemQuteDate= (TextView) itemView.findViewById(R.id.item_qute_date) ;
            itemQuteLayout= (LinearLayout) itemView.findViewById(R.id.item_qute_layout);
            itemQuteImg= (ImageView) itemView.findViewById(R.id.item_qute_img);
            itemQuteBuystart= (TextView) itemView.findViewById(R.id.item_qute_buystart);
            itemQuteTitle= (TextView) itemView.findViewById(R.id.item_qute_title);
            itemQuteLprice= (TextView) itemView.findViewById(R.id.item_qute_lprice);
            itemQuteMprice= (TextView) itemView.findViewById(R.id.item_qute_mprice);
            itemQuteMall= (TextView) itemView.findViewById(R.id.item_qute_mall);
            itemQuteRate= (RatingBarView) itemView.findViewById(R.id.item_qute_rate);
            itemQutePcity= (TextView) itemView.findViewById(R.id.item_qute_pcity);
            itemQuteDistance= (TextView) itemView.findViewById(R.id.item_qute_distance);
            itemQuteCall= (ImageView) itemView.findViewById(R.id.item_qute_call);
            itemQuteCalltime= (TextView) itemView.findViewById(R.id.item_qute_calltime);
            view_buy_num= (TextView) itemView.findViewById(R.id.view_buy_num);
            item_qute_code= (TextView) itemView.findViewById(R.id.item_qute_code);
            group_name= (TextView) itemView.findViewById(R.id.group_name);
        }
    }
}
