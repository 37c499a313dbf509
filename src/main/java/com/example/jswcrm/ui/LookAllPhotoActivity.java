/*
 * Shows a swipeable banner of image URLs and lets the user save the tapped image into the device's
 * public pictures folder. The URLs come from a serialized company details object when the type
 * extra is "1", and from a string list extra otherwise. Tapping a page opens a small centered
 * popup, and its save button calls preservations. preservations shows a progress HUD and has Glide
 * decode the URL into a Bitmap. saveImageToGallery then writes the file, registers it with
 * MediaStore, requests a media scan and dismisses the HUD; mPopWindow links the popup to the save
 * click.
 */
package com.example.jswcrm.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.base_library.BaseActivity;
import com.example.base_library.utils.DisplayUtils;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.zhouwei.library.CustomPopWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LookAllPhotoActivity extends BaseActivity{
    BGABanner bgaBanner;


    /**
     * "1" selects the details source; any other value, including null, selects the attachments
     * extra.
     */
    String type;

    ComapnyDetailsContent details;

    /**
     * Starts empty, but is replaced by the extra's list on the non-"1" path.
     */
    ArrayList<String> attachments = new ArrayList<>();

    RippleView picture_preservation;
    /**
     * Holds the most recently opened popup so the save handler can dismiss it; each popupMenu call
     * overwrites it.
     */
    CustomPopWindow mPopWindow;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_look_all_photo;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {

        // The launching intent must carry extras, otherwise the next line dereferences null.
        final Bundle bundle = this.getIntent().getExtras();

        type = bundle.getString("type");


        if ("1".equals(type)){
            details = (ComapnyDetailsContent) bundle.getSerializable("details");
        }else {
            attachments = bundle.getStringArrayList("attachments");
        }

        bgaBanner = (BGABanner)findViewById(R.id.banner_guide_content);
        picture_preservation = (RippleView)findViewById(R.id.picture_preservation);
        // The standalone save button stays hidden, so saving is reached only through the popup.
        picture_preservation.setVisibility(View.GONE);


        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // Each page loads its own URL through the application's shared Glide helper.
                MyApplication.setGlide(LookAllPhotoActivity.this,model,itemView);
            }
        });


        if ("1".equals(type)){
            // A fresh list is built so the banner gets an empty list rather than null when details
            // or its photo list is missing or empty.
            List<String> photos = new ArrayList<>();

            if (details != null && details.getPhotos()!= null && details.getPhotos().size() > 0){
                for (int i = 0;i < details.getPhotos().size();i++){
                    photos.add(details.getPhotos().get(i));
                }
            }

            bgaBanner.setData(photos, null);
        }else{
            bgaBanner.setData(attachments, null);
        }

        bgaBanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // The URL of the tapped page is the one later saved.
                popupMenu(model);
            }
        });

    }


    /**
     * 弹出  保存选择
     */
    public void popupMenu(final String url){
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_preservations, null);
        handleListView(contentView,url);
        // The touch intercepter returns false, so touches are not consumed; the width is 150dp
        // converted to pixels, the height wraps the content, and the popup is centered over the
        // banner.
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setTouchIntercepter(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                })
                .setView(contentView)
                .size(DisplayUtils.dip2px(this,150), ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(bgaBanner, Gravity.CENTER, 0, 0);
    }



    /**
     * 处理弹出显示内容、点击事件等逻辑
     *
     */
    private void handleListView(View contentView,final String url) {

        RippleView preservation = (RippleView)contentView.findViewById(R.id.preservation);
        preservation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if(mPopWindow != null){
                    mPopWindow.dissmiss();
                }
                // The popup is closed first, then the download starts under the progress HUD.
                preservations(url);
            }
        });

    }



    /**
     * 保存照片到本地相册
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "jiushang");
        // mkdir creates only the last directory level; if it fails, opening the stream below
        // throws FileNotFoundException, which is handled there.
        if (!appDir.exists()) {
            appDir.mkdir();

        }
        // The name is the current millisecond timestamp, so two saves in the same millisecond
        // would target the same file.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG,100, fos);
                fos.flush();
            } finally {
                // The finally block closes the stream even when compress or flush throws.
                fos.close();
            }
        } catch (FileNotFoundException e) {
            // On a write failure the HUD is dismissed and the method returns before the gallery
            // steps, so no success toast appears.
            e.printStackTrace();
            SVProgressHUD.dismiss(LookAllPhotoActivity.this);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            SVProgressHUD.dismiss(LookAllPhotoActivity.this);
            return;
        }
        // 其次把文件插入到系统图库
        try {
            // A failure here is only logged; the scan broadcast and the success toast still
            // follow.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        // Asks the media scanner to index the new file so gallery apps can list it.
        sendBroadcast(intent);

        Toast.makeText(this,"保存成功",Toast.LENGTH_LONG).show();
        SVProgressHUD.dismiss(LookAllPhotoActivity.this);
    }



    void preservations(String url){
        SVProgressHUD.showWithStatus(LookAllPhotoActivity.this,"保存中... ...");
        // In this Glide API, asBitmap decodes the image to a Bitmap, and the file write runs
        // inside the onResourceReady callback.
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                saveImageToGallery(LookAllPhotoActivity.this,resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // A failed load only dismisses the HUD and shows no message.
                SVProgressHUD.dismiss(LookAllPhotoActivity.this);
            }
        });
    }


}
