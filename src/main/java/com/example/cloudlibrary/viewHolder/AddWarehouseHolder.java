/*
 * Binds one product row in a RecyclerView, showing the product name and, when the product's
 * channel code matches a stored channel, that channel's display name. The constructor reads every
 * ChannelContent row from the local database once per holder through BaseDaoImpl. initData then
 * scans that cached list for the first channel whose English name equals the product's channel.
 */
package com.example.cloudlibrary.viewHolder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.base_library.sql.BaseDao;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.ChannelContent;
import com.example.cloudlibrary.R;
import com.example.jswcrm.json.product.ProductListContentContent;

import java.sql.SQLException;
import java.util.List;

public class AddWarehouseHolder extends RecyclerView.ViewHolder{

    TextView product_name, product_channel;
    Activity activity;
    List<ChannelContent> channelContentList;

    public AddWarehouseHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        product_name = (TextView) itemView.findViewById(R.id.product_name);
        product_channel = (TextView) itemView.findViewById(R.id.product_channel);
        BaseDao<ChannelContent, String> cDao = new BaseDaoImpl<>(activity, ChannelContent.class);
        try {
            channelContentList = cDao.getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void initData(ProductListContentContent contentContent) {
        product_name.setText(contentContent.getProductName());
        // Holders are reused across rows, so the channel text is cleared before the search; a row
        // with no matching channel is left with empty text.
        product_channel.setText("");
        for (ChannelContent channelContent : channelContentList) {
            if (contentContent.getChannel().equals(channelContent.getChannelEnName())) {
                product_channel.setVisibility(View.VISIBLE);
                product_channel.setText("渠道：" + channelContent.getName());
                // Stops at the first match, so if the English name is duplicated, the earliest row
                // in the query result supplies the label.
                break;
            }
        }
    }
}
