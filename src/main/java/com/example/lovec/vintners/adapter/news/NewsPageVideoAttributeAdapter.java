/*
 * Shows video news entries in a RecyclerView. onCreateViewHolder inflates the item layout, and
 * ViewHolder looks up its views once. onBindViewHolder fills those views from the entry at the
 * position and sets a click handler that reports the row view and position to the
 * OnItemClickListener given to the constructor.
 */
package com.example.lovec.vintners.adapter.news;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.NewsPageListAttribute;

import java.util.ArrayList;

public class NewsPageVideoAttributeAdapter extends RecyclerView.Adapter<NewsPageVideoAttributeAdapter.ViewHolder >{

    Context context;
    ArrayList<NewsPageListAttribute> attributes;
    //定义接口
    public  interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    /**
     * Set only by the constructor; it must be non-null, since every item click calls it.
     */
    OnItemClickListener onItemClickListener;


    public NewsPageVideoAttributeAdapter(Context context, ArrayList<NewsPageListAttribute> attributes, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.attributes = attributes;
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Every row uses the same layout, so viewType is ignored.
       return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.fragmentnewspagevideo_itme,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final NewsPageListAttribute newsAttribute=attributes.get(position);
        final ViewHolder viewHolder=holder;
        // A new listener is set on each bind and keeps the position from that bind, so the
        // position it reports is the one the row was last bound at.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(viewHolder.itemView,position);
            }
        });
        // The picture is loaded without a null check; the mipmap image is shown while loading and
        // if the load fails.
        Glide.with(context).load(newsAttribute.getPic()).error(R.mipmap.morentupian).placeholder(R.mipmap.morentupian).diskCacheStrategy(DiskCacheStrategy.RESULT).into(viewHolder.newsImg);
        viewHolder.newsTitle.setText(newsAttribute.getTitle());
        if(newsAttribute.isFt()){
            viewHolder.newsTitle.setTextColor(Color.rgb(153,153,153));
        }else {
            viewHolder.newsTitle.setTextColor(Color.rgb(0,0,0));
        }
        // The count view shows getFavtimes and the source view shows getCatName.
        viewHolder.newsComment.setText(newsAttribute.getFavtimes());
        viewHolder.comeFrom.setText(newsAttribute.getCatName());
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }
    /**
     * Looks up the four views once when the holder is created, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView newsImg;
        TextView newsTitle;
        TextView comeFrom;
        TextView newsComment;
        public ViewHolder(View itemView) {
            super(itemView);
            newsImg=(ImageView) itemView.findViewById(R.id.newspagevideo_img);
            newsTitle=(TextView) itemView.findViewById(R.id.newspagevideo_content);
            comeFrom=(TextView) itemView.findViewById(R.id.newspagevideo_ComeFrom);
            newsComment=(TextView) itemView.findViewById(R.id.newspagevideo_number);
        }
    }

}
