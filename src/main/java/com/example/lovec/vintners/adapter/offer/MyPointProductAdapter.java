/*
 * Lists followed products (FollowProduct) for FragmentFollowProduct and fills each row in two
 * stages. Binding at once shows the creation time, head image and name, then sends a geosearch
 * request filtered by product id. The request searches either near the coordinates held by the
 * FragmentPriceSquare singleton or within its city. When the reply arrives, the first QuteWine it
 * returns fills the rest of the row through notifyData. The row's tag ties each reply to the
 * product it was requested for, and replace, add and remove keep the list and the RecyclerView in
 * step.
 */
package com.example.lovec.vintners.adapter.offer;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.data_library.tool.DoubleUtils;
import com.example.data_library.tool.MyDistanceUtil;
import com.example.data_library.tool.StringUtils;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.quotation_system.FollowProduct;
import com.example.lovec.vintners.entity.quotation_system.JsonQuteWine;
import com.example.lovec.vintners.entity.quotation_system.ProductInfo;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.frament.quotation_system.FragmentFollowProduct;
import com.example.lovec.vintners.frament.quotation_system.FragmentPriceSquare;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.tool.quotation_system.DateUtils;
import com.example.lovec.vintners.view.RatingBarView;
import com.google.gson.Gson;
import com.evronia.imcore.InitQuteWine;
import com.evronia.sample.LoginSampleHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 关注的商品适配器
 */

public class MyPointProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the activity for requests and error handling, and receives the unfollow and detail
     * actions.
     */
    private FragmentFollowProduct mfragment;

    /**
     * Set from the parent view in onCreateViewHolder, which runs before any bind; the call button
     * later uses it to start the chat activity.
     */
    Context mContext;

    /**
     * Access parameter and table id appended to every geosearch query.
     */
    private static final String AK = "YOUR_BAIDU_AK";
    private static final String GEOTABLE_ID = "150961";
    /**
     * Base address; a "nearby" or "local" path is appended for each request.
     */
    private static String LBSURL = "http://api.map.baidu.com/geosearch/v3/";
    /**
     * Owned by the adapter and filled only through replace and add.
     */
    private List<FollowProduct> mProductList = new ArrayList<>();

    public MyPointProductAdapter(FragmentFollowProduct fragment) {
        this.mfragment = fragment;
    }

    @Override
    public int getItemCount() {
        return mProductList.size();
    }

    public FollowProduct getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qute_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ProductHolder holders= (ProductHolder) holder;
        final FollowProduct product=getItem(position);
        // The tag records which product this row now shows, and the reply handler compares against
        // it.
        holders.itemView.setTag(product);
        final ProductInfo productInfo=product.getProduct();
        String url = LBSURL;
        // With the nearby filter on, the query searches a 10000 radius around longitude,latitude;
        // otherwise it searches the current city region. For product id 42 the query ends with
        // "&filter=pid:42".
        if (FragmentPriceSquare.getInstance().getNearbyFilter()){
            url+=  "nearby?location=" + FragmentPriceSquare.getInstance().getLongitude()+","
                    +FragmentPriceSquare.getInstance().getLatitude()+"&radius=10000";
        } else {
            url+=  "local?region=" + FragmentPriceSquare.getInstance().getCity();
        }
        url+="&ak=" + AK + "&geotable_id=" + GEOTABLE_ID;
        url+="&filter=pid:"+productInfo.getId();
        // A request is sent on every bind, so scrolling back to a row queries the service again.
        StringRequest request=new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("lbs云请求shop", s);

                // A recycled row may show another product by the time the reply arrives; dropping
                // replies whose tag does not match keeps that row from being filled with this
                // product's shop data.
                if (holders.itemView.getTag() != product) {
                    return;
                }
                // Only the first result is used; an empty or missing contents list leaves the shop
                // fields as they were, and parse errors are printed and ignored.
                try {
                    JsonQuteWine qute = new Gson().fromJson(s, JsonQuteWine.class);
                    if(qute.getContents()!=null&&qute.getContents().size()>0){
                        QuteWine wine= qute.getContents().get(0);
                        notifyData(wine,(ProductHolder)holder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are passed to MyVolleyError together with the fragment's
                // activity.
                MyVolleyError.getVolleyError(mfragment.getActivity(), volleyError);
            }
        });
        // The queue comes from SingleVolleyRequestQueue and is obtained with the application.
        SingleVolleyRequestQueue.getInstance(mfragment.getActivity().getApplication()).addToRequestQueue(request);


        // The creation time is parsed and then formatted again with the same pattern.
        Date createDate= DateUtils.parseDate(product.product.getCreateTime(),"yyyy-MM-dd HH:mm:ss");
        holders.itemQuteDate.setVisibility(View.VISIBLE);
        holders.itemQuteDate.setText(DateUtils.formatDate(createDate,"yyyy-MM-dd HH:mm:ss"));
        Glide.with(mfragment.getApplicationContext()).load(productInfo.getHeadImage()).placeholder(R.mipmap.morentupian).error(R.mipmap.morentupian).diskCacheStrategy(DiskCacheStrategy.ALL).into(holders.itemQuteImg);
        if(StringUtils.isNotEmpty(productInfo.getProductName())){
            holders.itemQuteTitle.setText(""+productInfo.getProductName());
        }else{
            holders.itemQuteTitle.setText("");
        }
        holders.itemQuteLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press. unFollowDialog receives the
                // position captured when this row was bound.
                mfragment.unFollowDialog(position);
                return true;
            }
        });
    }

    /**
     * Fills the fields that depend on the geosearch result and binds the call and detail actions
     * to this wine; it runs only for a reply whose tag still matches the row.
     */
    private void notifyData(final QuteWine wine, ProductHolder holder) {

        holder.itemQuteCode.setText("编码:"+wine.getUid());
        // A non-empty tips value is shown after "起购量:"; otherwise the field is cleared.
        if(StringUtils.isNotEmpty(wine.getTips())){
            holder.itemQuteBuystart.setText("起购量:"+wine.getTips());
        }else{
            holder.itemQuteBuystart.setText("");
        }
        // When the wine's distance is 0 it is computed with MyDistanceUtil from the first two
        // location values.
        if(wine.getDistance()==0){
            double distance= MyDistanceUtil.myDistance(wine.getLocation().get(0),wine.getLocation().get(1));
            if(distance<1){
                holder.itemQuteDistance.setText("["+ DoubleUtils.doubleTrans1(wine.getDistance())+"m]");
            }else{
                holder.itemQuteDistance.setText("["+ DoubleUtils.getOnePoint(distance/1000.0)+"km]");
            }
        }else{
            // For a supplied distance, values that getDecimalOne puts below 0.1 km are shown in
            // metres and larger ones in kilometres to one decimal; for example 2500 m is checked
            // as 2.5.
            if(DoubleUtils.getDecimalOne(wine.getDistance()/1000.0)<0.1){
                holder.itemQuteDistance.setText("["+ wine.getDistance()+"m]");
            }else{
                holder.itemQuteDistance.setText("["+DoubleUtils.getOnePoint(wine.getDistance()/1000.0)+"km]");
            }
        }

        if(StringUtils.isNotEmpty(wine.getShop_name())){
            holder.itemQuteMall.setText(""+wine.getShop_name());
        }else{
            holder.itemQuteMall.setText("");
        }
        if(null!=wine.getStar()){
            holder.itemQuteRate.setStar(wine.getStar());
        }else {
            // A missing rating shows zero stars, while ConsulPriceAdapter shows five.
            holder.itemQuteRate.setStar(0);
        }
        holder.itemQutePcity.setText(""+wine.getCity());
        holder.itemQuteCalltime.setText(wine.getCall_times()+"次");
        // The chat target is the shop: the wine and its shop id are stored on the InitQuteWine
        // singleton, and the chat id is "jsw" followed by the shop id, so shop 7 becomes "jsw7".
        holder.itemQuteCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitQuteWine initQuteWine = InitQuteWine.getInstance();
                initQuteWine.setQuteWine(wine);
                initQuteWine.setUid(String.valueOf(wine.getShop_id()));
                String userid = "jsw" + wine.getShop_id();
                Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(userid, "YOUR_IM_APP_KEY");
                mContext.startActivity(intent);
            }
        });
        // The unit price and the line total (price times number) are both formatted with
        // doubleTrans1.
        holder.itemQuteLprice.setText(DoubleUtils.doubleTrans1(wine.getPrice()));
        holder.itemQuteMprice.setText(DoubleUtils.doubleTrans1(wine.getPrice() * wine.getNumber()));

        // A tap opens the goods dialog for the wine returned by the search, not for the
        // FollowProduct.
        holder.itemQuteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mfragment.showGoodsDlg(wine);
            }
        });
    }

    public void replace(List<FollowProduct> list) {
        mProductList.clear();
        mProductList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Notifies only the appended range, starting at the old size: 8 entries plus 4 new ones insert
     * positions 8 to 11.
     */
    public void add(List<FollowProduct> list) {
        int position=mProductList.size();
        mProductList.addAll(list);
        notifyItemRangeInserted(position, list.size());
    }

    /**
     * Every row is rebound after a removal, so the positions captured by the long-press listeners
     * are refreshed.
     */
    public void remove(int position) {
        mProductList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Holds the row views, looked up once at creation; itemQuteCode is filled only after the
     * geosearch reply.
     */
    class ProductHolder extends RecyclerView.ViewHolder{
        TextView itemQuteDate;
        TextView itemQuteCode;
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
        public ProductHolder(View itemView) {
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
            itemQuteCode= (TextView) itemView.findViewById(R.id.item_qute_code);
        }
    }
}
