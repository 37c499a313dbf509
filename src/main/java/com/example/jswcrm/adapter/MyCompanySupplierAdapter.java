/*
 * Shows one row per supplier with a type label, logo, name, contract count and a horizontal strip
 * of that supplier's product images. Each row holder owns its own nested
 * MyCompanySupplierItemAdapter, and every bind pushes that supplier's products and source uuid
 * into it. Tapping the type label opens SupplierDetailsActivity for the supplier. Tapping a
 * product image opens ProductSaleDetailedActivity for that product. Both activities receive their
 * data as serialized bundle extras.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.control_library.MyLayoutManager;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.jswcrm.json.supplier.SupplierContentContent;
import com.example.jswcrm.json.supplier.SupplierContentContentProduct;
import com.example.jswcrm.ui.ProductSaleDetailedActivity;
import com.example.jswcrm.ui.SupplierDetailsActivity;

import java.util.ArrayList;

public class MyCompanySupplierAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by reference in setContent, not copied, so the caller's list and this adapter share
     * the same items.
     */
    ArrayList<SupplierContentContent> content = new ArrayList<>();
    Activity activity;
    public MyCompanySupplierAdapter(Activity activity){
        this.activity = activity;

    }

    public ArrayList<SupplierContentContent> getContent() {
        return content;
    }

    /**
     * Swaps in the whole list and redraws every row; a later change to the caller's list shows
     * only after another notify.
     */
    public void setContent(ArrayList<SupplierContentContent> content) {
        this.content = content;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_company_supplier_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         MyViewHolder itemHolder = (MyViewHolder)holder;
         itemHolder.initData(content.get(position),position);
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

   /**
    * Built once per recycled row view; the nested list, its layout manager and its adapter live as
    * long as the holder and are reused on every rebind.
    */
   class MyViewHolder extends RecyclerView.ViewHolder{
        TextView supplier_level;
        ImageView company_log;
        TextView company_name;
        TextView contract_number;
        RecyclerView product_list;
        MyCompanySupplierItemAdapter itemAdapter;
       public MyViewHolder(View itemView){
           super(itemView);
           supplier_level = itemView.findViewById(R.id.supplier_level);
           company_log = itemView.findViewById(R.id.company_log);
           company_name = itemView.findViewById(R.id.company_name);
           contract_number = itemView.findViewById(R.id.contract_number);
           product_list = itemView.findViewById(R.id.product_list);
           // The layout manager comes from MyLayoutManager with the argument 0, and the holder's
           // enclosing adapter supplies the activity.
           product_list.setLayoutManager(MyLayoutManager.getLayoutManager(activity,0));
           // One inner adapter per holder, so rebinding a row to another supplier only replaces
           // that adapter's data instead of creating new views.
           itemAdapter = new MyCompanySupplierItemAdapter();
           product_list.setAdapter(itemAdapter);

       }

       public void initData(final SupplierContentContent contentContent, int position) {

            // Level 1 and level 2 each get their own label; any other value, such as 0 or 3, falls
            // through to the 其他 text.
            if(1== contentContent.getLevel()){
               supplier_level.setText("厂家");
            } else  if(2== contentContent.getLevel()){
                supplier_level.setText("经销商");
            }else{
                supplier_level.setText("其他");
            }
            // The listener is rebuilt on each bind and captures the final parameter, so a recycled
            // row always opens the supplier it currently shows; only the label is clickable, not
            // the whole row.
            supplier_level.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SupplierDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("contentContent",contentContent);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
            // The jingxiaos_logo drawable is passed as the fallback image for this logo load.
            MyApplication.setGlide(activity,contentContent.getLogo(),company_log,R.drawable.jingxiaos_logo);
           company_name.setText(contentContent.getSource_name());
           // For example, a contract count of 3 shows as 合同(3).
           contract_number.setText("合同("+contentContent.getContract_count()+")");

           // With a null or empty product list, the inner adapter keeps whatever it last held, but
           // the strip is set to GONE so none of it is shown.
           if(contentContent.getProduct() != null && contentContent.getProduct().size()>0){
               itemAdapter.setProduct(contentContent.getProduct(),contentContent.getSourceuuid());
               product_list.setVisibility(View.VISIBLE);
           }else{
               product_list.setVisibility(View.GONE);
           }
       }
   }

    /**
     * An inner class (not static), so it reads the outer adapter's activity for image loading and
     * for starting the detail screen.
     */
    class  MyCompanySupplierItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        ArrayList<SupplierContentContentProduct> product = new ArrayList<>();
        /**
         * The supplier's source uuid, forwarded as companyuuid when a product is opened.
         */
        String companyuuid;
        public MyCompanySupplierItemAdapter(){

        }

        public ArrayList<SupplierContentContentProduct> getProduct() {
            return product;
        }

        /**
         * Stores the list by reference together with the uuid, then redraws all product cells.
         */
        public void setProduct(ArrayList<SupplierContentContentProduct> product,String companyuuid) {
            this.product = product;
            this.companyuuid = companyuuid;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_company_supplier_item_item,parent,false);
            return new ViewHolderItem(view);
        }

        /**
         * Returns the screen width in pixels minus 30; for example, a 1080-pixel-wide display
         * gives 1050.
         */
        public int getWidth() {
            DisplayMetrics metric = new DisplayMetrics();

            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;   // 屏幕宽度（像素）
            return width-30;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolderItem itemView = (ViewHolderItem)holder;
            itemView.initData(product.get(position),position);

        }

        @Override
        public int getItemCount() {
            return product.size();
        }

        class ViewHolderItem extends RecyclerView.ViewHolder{
            ImageView product_item_img;
            RippleView rippleView;
            public ViewHolderItem(View itemView) {
                super(itemView);
                product_item_img =itemView.findViewById(R.id.product_item_img);
                // The inflated item layout must have a RippleView as its root, or this cast throws
                // ClassCastException.
                rippleView = (RippleView)itemView;

            }

            public void initData(final SupplierContentContentProduct product, int position) {
                MyApplication.setGlide(activity,product.getProduct_image(),product_item_img);
                // The tap is handled only when the ripple animation completes. companyuuid is read
                // from the adapter field at that moment, so it is the value from the latest
                // setProduct call.
                rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        Intent intent = new Intent(activity, ProductSaleDetailedActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("product",product);
                        bundle.putString("type","1");
                        bundle.putString("pType","1");
                        bundle.putString("companyuuid",companyuuid);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);

                    }
                });
            }
        }

    }
}
