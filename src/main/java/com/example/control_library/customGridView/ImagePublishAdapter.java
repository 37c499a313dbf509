/*
 * Grid adapter for picked images that adds a trailing "add" cell until nine images are held.
 * getCount, getItem and isShowAddItem together define which position is an image and which is the
 * add cell. getView inflates a fresh cell on every call and then either shows the add button or
 * loads the image: through Glide for selected items, or through ImageDisplayer for the rest.
 */
package com.example.control_library.customGridView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.control_library.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageItem> mDataList = new ArrayList<>();

    public ImagePublishAdapter(Context mContext, List<ImageItem> mDataList) {
        this.mContext = mContext;
        // The caller's list replaces the default empty list and may be null, a case that getCount
        // and isShowAddItem handle.
        this.mDataList = mDataList;
    }

    public void setmDataList(List<ImageItem> mDataList) {
        // Appends to the held list, which is the same object passed to the constructor, instead of
        // replacing it.
        this.mDataList.addAll(mDataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // at most 9 images; otherwise one extra cell for the add button
        return mDataList == null ? 1 : (mDataList.size() == 9 ? 9 : mDataList.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // With 9 images, the position maps straight to an image. Otherwise positions 1 through
        // size map to image position-1 (size 3, position 2 gives image 1), and position 0 gives
        // null.
        return mDataList != null && mDataList.size() == 9 ? mDataList.get(position):mDataList!=null&&position-1>=0&&position<=mDataList.size()? mDataList.get(position-1):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {

        int p = position;
        // convertView is ignored and a new view is inflated each time, which is what the
        // SuppressLint annotation covers.
        convertView = View.inflate(mContext, R.layout.item_publish,null);
        ImageView mImg = (ImageView) convertView.findViewById(R.id.item_grid_image);
        // The add cell is the position equal to the list size; for a full list of 9, getCount
        // never reaches position 9.
        if (isShowAddItem(p)){
            mImg.setImageResource(R.drawable.btn_add_pic);
            mImg.setBackgroundResource(R.color.bg_gray);
        }else{
            ImageItem item = mDataList.get(p);
            // Selected items load the source path through Glide, showing a 10% thumbnail first
            // with a default-head placeholder. Other items go through ImageDisplayer with both the
            // thumbnail path and the source path.
            if (item.getSelected()) {
                Glide.with(mContext)
                        .load(item.getSourcePath()).error(R.mipmap.morenhead)
                        .placeholder(R.mipmap.morenhead)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .animate(R.anim.item_alpha_in)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .into(mImg);
            } else {
                ImageDisplayer.getInstance(mContext).displayBmp(mImg, item.getThumbnailPath(), item.getSourcePath());
            }
        }
        return convertView;
    }

    private boolean isShowAddItem(int position) {
        // A null list counts as size 0, so position 0 becomes the add cell.
        int size = mDataList == null ? 0 : mDataList.size();
        return position == size;
    }
}
