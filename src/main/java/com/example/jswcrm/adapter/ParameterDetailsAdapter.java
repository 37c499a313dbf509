/*
 * Serves one of two list kinds, fixed by which constructor is used. The list-of-attributes
 * constructor sets type "1" and shows name/value rows. The Activity constructor sets type "2" and
 * shows price-source rows filled later through setContents. onCreateViewHolder, onBindViewHolder
 * and getItemCount all branch on that type string, so holder class and data list always match.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.jswcrm.json.product.GoodsAttrsBean;
import com.example.jswcrm.json.product.PriceSourceContent;

import java.util.ArrayList;
import java.util.List;

public class ParameterDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<GoodsAttrsBean> goods_attrs = new ArrayList<>();
    ArrayList<PriceSourceContent> contents = new ArrayList<>();
    Activity activity;

    /**
     * Set only by the constructors: "1" means goods_attrs rows, "2" means contents rows.
     */
    String type;
    /**
     * Attribute mode: activity stays null, which is fine because only the price-source rows load
     * images.
     */
    public ParameterDetailsAdapter(List<GoodsAttrsBean> goods_attrs){
        this.goods_attrs = goods_attrs;
        type = "1";
    }

    /**
     * Price-source mode: goods_attrs stays the empty list and contents starts empty until
     * setContents is called.
     */
    public ParameterDetailsAdapter(Activity activity){
        this.activity = activity;
        type = "2";
    }


    public ArrayList<PriceSourceContent> getContents() {
        return contents;
    }

    /**
     * Replaces the list by reference and redraws; it is meaningful only in type "2" mode.
     */
    public void setContents(ArrayList<PriceSourceContent> contents) {
        this.contents = contents;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type other than "1" or "2" would return null here, but the two constructors set only
        // those values.
        return type.equals("1")?new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.parameter_details_item, parent,false)):
                type.equals("2")? new PriceSourceItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.price_source_item, parent,false)):null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(type.equals("1")){
                MyViewHolder myViewHolder = (MyViewHolder)holder;
                myViewHolder.initData(goods_attrs.get(position));
            }else if(type.equals("2")){
                PriceSourceItem  priceSourceItem = (PriceSourceItem) holder;
                priceSourceItem.initData(contents.get(position),activity);
            }
    }

    @Override
    public int getItemCount() {
        // Any type other than "1" counts contents, matching the "2" branch of the other methods.
        return type.equals("1")?goods_attrs.size():contents.size();
    }

    class PriceSourceItem extends RecyclerView.ViewHolder {
        ImageView product_img;
        TextView product_price;
        TextView product_source_name;
        public PriceSourceItem(View itemView){
            super(itemView);
            product_img = itemView.findViewById(R.id.product_img);
            product_price = itemView.findViewById(R.id.product_price);
            product_source_name = itemView.findViewById(R.id.product_source_name);
        }

        public void initData(final PriceSourceContent priceSourceContent,Activity activity) {
            MyApplication.setGlide(activity,priceSourceContent.getLogo(),product_img);
            // For example, a market price of 12.5 shows as "￥ 12.5".
            product_price.setText("￥ "+priceSourceContent.getMarketPrice());
            product_source_name.setText(priceSourceContent.getShopName());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView product_attrs_title;
        TextView product_attrs_content;
        public MyViewHolder(View itemView){
            super(itemView);
            product_attrs_title = itemView.findViewById(R.id.product_attrs_title);
            product_attrs_content = itemView.findViewById(R.id.product_attrs_content);
        }

        public void initData(GoodsAttrsBean goodsAttrsBean) {
            // Appends a colon to the attribute name; for example, a name of 颜色 shows as "颜色:".
            product_attrs_title.setText(goodsAttrsBean.getAttr_name()+":");
            product_attrs_content.setText(goodsAttrsBean.getAttr_value());
        }
    }

}
