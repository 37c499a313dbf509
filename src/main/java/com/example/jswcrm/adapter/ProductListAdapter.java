/*
 * Lists products with image, name, price, category, an optional channel label and a QR-code
 * marker. setContent appends pages of items, and clear empties the list without refreshing. The
 * tap behaviour depends on the type string: "2" returns the chosen product to the calling activity
 * and finishes it, "3" opens ProductTrendActivity, and anything else opens ProductDetailsActivity.
 * The channel label is resolved on every bind by reading all ChannelContent rows from the local
 * database.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.sql.BaseDao;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.ChannelContent;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.jswcrm.json.product.ProductListContentContent;
import com.example.jswcrm.ui.ProductDetailsActivity;
import com.example.jswcrm.ui.ProductTrendActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<ProductListContentContent> content = new ArrayList<>();
    /**
     * Captured in onCreateViewHolder from the parent view, so it is set before any bind uses it
     * for images, the database or the default tap branch.
     */
    Context mContext;
    String type;
    Activity activity;
    /**
     * Leaves type and activity null; only the default tap branch is then usable, because it starts
     * the activity through mContext.
     */
    public ProductListAdapter(){

    }
    public ProductListAdapter(String type, Activity activity){
        this.type = type;
        this.activity = activity;
    }

    public ArrayList<ProductListContentContent> getContent() {
        return content;
    }

    /**
     * Appends instead of replacing; for example, two calls with 20 items each give 40 rows.
     */
    public void setContent(ArrayList<ProductListContentContent> content) {
        this.content .addAll(content);
        notifyDataSetChanged();
    }
    /**
     * Does not notify; the caller must call setContent or notify the adapter before the list
     * redraws.
     */
    public void clear(){
        this.content .clear();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
           MyViewHolder myViewHolder = (MyViewHolder)holder;
           myViewHolder.initView(content.get(position),position);
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        RippleView rippleView;
        ImageView product_list_item_img;
        TextView product_list_item_name;
        TextView product_list_item_money;
        TextView product_list_item_type;

        TextView product_list_item_sales;
        ImageView productQRcode;
        public MyViewHolder(View itemView){
            super(itemView);
            rippleView = (RippleView)itemView;
            product_list_item_img = itemView.findViewById(R.id.product_list_item_img);
            product_list_item_name = itemView.findViewById(R.id.product_list_item_name);
            product_list_item_money = itemView.findViewById(R.id.product_list_item_money);
            product_list_item_type = itemView.findViewById(R.id.product_list_item_type);
            product_list_item_sales = itemView.findViewById(R.id.product_list_item_sales);
            productQRcode = itemView.findViewById(R.id.productQRcode);

        }

        public void initView(final ProductListContentContent contentContent, int position) {
            rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Type "2" is selection mode: the product goes back under "content" with
                    // result code 101, and the hosting activity closes.
                    if("2".equals(type)){  //选择产品
                        Intent intent = new Intent();
                        Bundle bundle =new Bundle();
                        bundle.putSerializable("content",contentContent);
                        intent.putExtras(bundle);
                        activity.setResult(101,intent);
                        activity.finish();
                    }else if("3".equals(type)){

                        // Type "3" passes the product's code, company uuid and channel as plain
                        // strings instead of the whole object.
                        Intent intent = new Intent(activity, ProductTrendActivity.class);
                        Bundle bundle =new Bundle();
                        bundle.putString("goodsCode",contentContent.getProductCode());
                        bundle.putString("companyId",contentContent.getCompanyUuid());
                        bundle.putString("channel",contentContent.getChannel());
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else{
                        // Every other type, including null, opens the detail screen with the
                        // serialized product and type "1".
                        Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("productContent",contentContent);
                        bundle.putString("type","1");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });


            MyApplication.setGlide(mContext,contentContent.getProductImage(),product_list_item_img);
            product_list_item_name.setText(contentContent.getProductName());
            product_list_item_money.setText("价格："+contentContent.getPrice());
            product_list_item_type.setText("分类："+contentContent.getProductCatName());

            // Hidden by default and shown only after the first channel whose English name equals
            // the product's channel and whose name is not "空"; if nothing matches or the table is
            // empty, it stays hidden.
            product_list_item_sales.setVisibility(View.GONE);
            // A new DAO is built and the whole channel table is queried on every bind, so the
            // label always reflects the current local data.
            BaseDao<ChannelContent,String> cDao = new BaseDaoImpl<>(mContext,ChannelContent.class);
            try {
                List<ChannelContent> channelContentList = cDao.getDao().queryForAll();
               for(ChannelContent channelContent:channelContentList){
                   if(contentContent.getChannel() == null){
                       product_list_item_sales.setVisibility(View.GONE);
                   }else{
                       if(contentContent.getChannel().equals(channelContent.getChannelEnName())){
                           if(!channelContent.getName().equals("空")){
                               product_list_item_sales.setVisibility(View.VISIBLE);
                               product_list_item_sales.setText("渠道："+channelContent.getName());
                               // Stops at the first matching channel, so if several rows share an
                               // English name, the earliest one returned names the label.
                               break;
                           }
                       }
                   }

               }

            } catch (SQLException e) {
                // On a database error the label stays hidden, and the rest of the row binds
                // normally.
                e.printStackTrace();
            }

            // The QR-code marker is shown or hidden explicitly on every bind, so a recycled row
            // never keeps the previous product's state.
            if(contentContent.getEnableQrcode()){
                productQRcode.setVisibility(View.VISIBLE);
            }else{
                productQRcode.setVisibility(View.GONE);
            }
        }
    }
}
