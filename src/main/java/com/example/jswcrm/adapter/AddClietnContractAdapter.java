/*
 * Backs an editable list of contract product lines, each showing a 1-based label, name, unit
 * price, a quantity field, the line amount and, when known locally, a channel name. Pressing Done
 * in the quantity field stores the quantity on the list item, recomputes amount from price times
 * quantity, refreshes that row and reports the position through SaveEditListenerNum. Delete taps
 * go only to the DeleteProduct callback, while deleteProduct and the setProductList overloads
 * change the list directly. Every bind also reads all channels from the local database to resolve
 * the channel name.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.base_library.sql.BaseDao;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.ChannelContent;
import com.example.data_library.tool.DoubleUtils;
import com.example.jswcrm.R;
import com.example.jswcrm.bean.ContractProduct;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AddClietnContractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row edits write straight into these objects; after the list-taking setProductList this is
     * the caller's own list, so the caller sees those edits.
     */
    List<ContractProduct> productList = new ArrayList<>();
    /**
     * When unset, tapping delete on a row does nothing.
     */
    DeleteProduct deleteProducts;

    public interface DeleteProduct{
        void delete(int position);
    }
    Activity activity;

    public AddClietnContractAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<ContractProduct> getProductList() {
        return productList;
    }

    /**
     * Refreshes only rows whose quantity is set: not null, not empty and not "0". For numbers
     * [null, "0", "3"] only index 2 is refreshed.
     */
    public void myNotifyDataSetChanged(){
        for(int i = 0; i< productList.size(); i++){
            //产品有选择
            if(productList.get(i).number != null && !productList.get(i).number.equals("0") && !TextUtils.isEmpty(productList.get(i).number)){
                notifyItemChanged(i);
            }
        }
    }

    public void setProductList(List<ContractProduct> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    /**
     * Appends one product to the end of the list.
     */
    public void setProductList(ContractProduct productList) {
        this.productList.add(productList);
        notifyDataSetChanged();
    }

    /**
     * Overwrites the product at an existing index; List.set throws if the index is outside the
     * list.
     */
    public void setProductList(ContractProduct productList, int position) {
        this.productList.set(position,productList);
        notifyDataSetChanged();
    }

    /**
     * A full refresh is used because row labels come from positions, so every row after the
     * removed one must be relabeled.
     */
    public void deleteProduct(int position) {
        this.productList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_clietn_contract_itme, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.initViews(productList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView product_number, product_name, product_Unit_Price, product_money,delete_product,channel_name;
        EditText product_skilled;
        RippleView select_product_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            product_number = (TextView) itemView.findViewById(R.id.product_number);
            product_name = (TextView) itemView.findViewById(R.id.product_name);
            product_Unit_Price = (TextView) itemView.findViewById(R.id.product_Unit_Price);
            product_skilled = (EditText) itemView.findViewById(R.id.product_skilled);
            product_money = (TextView) itemView.findViewById(R.id.product_money);
            select_product_name = (RippleView) itemView.findViewById(R.id.select_product_name);
            delete_product = (TextView) itemView.findViewById(R.id.delete_product);
            channel_name = (TextView) itemView.findViewById(R.id.channel_name);
        }

        public void initViews(final ContractProduct content, final int position) {
            product_Unit_Price.setText(content.price==null?"":content.price);
            // The label is built from the bind position, e.g. position 0 shows "产品1".
            product_number.setText("产品" + (position + 1));
            product_name.setText(content.productName);
            product_skilled.setText(content.number==null?"":content.number);
            // The captured position is the one from this bind; the full refresh in deleteProduct
            // rebinds rows so later taps use updated positions.
            delete_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deleteProducts != null){
                        deleteProducts.delete(position);
                    }
                }
            });
            if (content.amount != null) {
                product_money.setText(content.amount);
            } else {
                product_money.setText("");
            }
            //输入件数
            product_skilled.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Empty input is ignored and the previously stored quantity stays.
                        if (!TextUtils.isEmpty(product_skilled.getText().toString())) {
                            // content was bound from this same list entry, so the checks below
                            // already see the quantity written here.
                            productList.get(position).number = product_skilled.getText().toString();
                            if(content.price != null && content.number != null){
                                // Both price and quantity must be numeric strings; for example
                                // price "12.5" and quantity "4" give 50.0, which doubleTrans1Two
                                // then formats as the stored amount.
                                Double prices = Double.valueOf(content.price);
                                Double numbers = Double.valueOf(content.number);
                                productList.get(position).amount = DoubleUtils.doubleTrans1Two(prices*numbers);
                            }

                            // Rebinds the row so the new amount appears; updataItem quietly
                            // ignores positions outside the list.
                            updataItem(position);
                            if(saveEditListenerNum != null){
                                // The listener gets the position and an empty string, not the
                                // quantity, which it has to read from getProductList.
                                saveEditListenerNum.SaveEditNum(position,"");
                            }
                        }
                    }
                    return false;
                }
            });
            // show the channel name only when the product's channel is known locally
            channel_name.setVisibility(View.GONE);
            // Reads every locally stored channel on each bind and shows the name of the first one
            // whose English name equals the product's channel; a database error leaves the label
            // hidden.
            BaseDao<ChannelContent,String> cDao = new BaseDaoImpl<>(activity,ChannelContent.class);
            try {
                List<ChannelContent> channelContentList = cDao.getDao().queryForAll();
                for(ChannelContent channelContent:channelContentList){
                    if(content.channel.equals(channelContent.getChannelEnName())){
                        channel_name.setVisibility(View.VISIBLE);
                        channel_name.setText(channelContent.getName());
                        break;
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bounds guard so a stale position cannot trigger a refresh of a row that no longer exists.
     */
    public void updataItem(int position) {
        if (position < 0 || position >= productList.size()) {
            return;
        }
        notifyItemChanged(position);
    }

    public void setDeleteProducts(DeleteProduct deleteProducts) {
        this.deleteProducts = deleteProducts;
    }

    /**
     * Lets the owning screen react after a quantity has been stored and the row refreshed.
     */
    public interface SaveEditListenerNum {
        void SaveEditNum(int position,String num);
    }

    public SaveEditListenerNum saveEditListenerNum;

    public void setSaveEditListenerNum(SaveEditListenerNum saveEditListenerNum) {
        this.saveEditListenerNum = saveEditListenerNum;
    }
}
