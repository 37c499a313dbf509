/*
 * RecyclerView view holder for one image cell: it finds product_img once and, on each bind, shows
 * a TakePhoto image loaded from its compressed file or, when the image has no compressed path, the
 * add tile.
 */
package com.example.lovec.vintners.entity.offer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.quotation_system.ActivityAddProductType;
import com.jph.takephoto.model.TImage;

import java.io.File;

public class AddProductType extends RecyclerView.ViewHolder{

    ImageView iv_img;

    public AddProductType(View view) {
        super(view);
        iv_img = view.findViewById(R.id.product_img);
    }

    public void initViewData(TImage imageItem, final ActivityAddProductType activity){
        if (imageItem.getCompressPath()!=null){
            File file = new File(imageItem.getCompressPath());
            // Glide decodes the file as a bitmap, shows morentupian while loading and on error,
            // and caches the transformed result on disk.
            Glide.with(activity).load(file).asBitmap().error(R.mipmap.morentupian)
                    .placeholder(R.mipmap.morentupian).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_img);
        }else {
            iv_img.setImageResource(R.mipmap.add_xxxhdpi);
        }
    }
}
