/*
 * Starts a TakePhoto pick with compression turned on. Each onClick call builds a timestamped JPEG
 * path in a shopapp folder on external storage, creates that folder if needed, and enables
 * compression on the given TakePhoto. It then picks by type: a camera capture, a single gallery
 * image or several gallery images, each with or without crop options from getCropOptions. The
 * six-argument overload fixes compression at 409600 and always uses TakePhoto's own crop, while
 * the eight-argument one takes both from the caller. The class has no fields.
 */
package com.example.base_library;

import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;

import java.io.File;

public class MyCustomHelper {


    /**
     * Returns a new instance on every call; since the class holds no state, any instance behaves
     * the same.
     */
    public static MyCustomHelper of() {
        return new MyCustomHelper();
    }


    /**
     * 创建图片存储路径并选取图片
     *
     * @param type    类型 1:拍照  2:相册
     * @param takePhoto    TakePhoto 实例
     * @param pNum    选择图片的数量
     * @param Crop    是否剪裁
     * @param width   宽度
     * @param height  高度
     * @param withWonCrop 是否使用 TakePhoto 自带裁剪
     * @param maxSize 指定压缩后的大小
     */
    public void onClick(int type, TakePhoto takePhoto,int pNum,
                        Boolean Crop,int width,int height,Boolean withWonCrop, String maxSize) {
        // The name is the current time in milliseconds, so two calls in the same millisecond get
        // the same path.
        File file=new File(Environment.getExternalStorageDirectory(), "/shopapp/" + System.currentTimeMillis() + ".jpg");
        // Only the folder is created here; the JPEG file itself is not written, and the result of
        // mkdirs is not checked.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // maxSize must parse as an int, so a value such as "400k" throws NumberFormatException
        // here, before any pick starts.
        configCompress(takePhoto, maxSize);
        // A type other than 1 or 2 ends the call after the folder and compression setup, with
        // nothing picked.
        if (1 == type) {
            // Crop is a Boolean, so a null value throws NullPointerException when it is unboxed.
            if (Crop) {
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(width,height, withWonCrop));
            } else {
                takePhoto.onPickFromCapture(imageUri);
            }
        } else if (2 == type) {
            // Any pNum of 1 or less, including 0 or a negative count, takes the single-image
            // branch; the multi-pick calls are given no imageUri.
            if (pNum > 1) {
                if (Crop) {
                    takePhoto.onPickMultipleWithCrop(pNum, getCropOptions(width,height, withWonCrop));
                } else {
                    takePhoto.onPickMultiple(pNum);
                }
            } else {
                if (Crop) {
                    takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions(width,height, withWonCrop));
                } else {
                    takePhoto.onPickFromGallery();
                }
            }
        }
    }

    /**
     * 创建图片存储路径并选取图片
     *
     * @param type    类型 1:拍照  2:相册
     * @param takePhoto    TakePhoto 实例
     * @param pNum    选择图片的数量
     * @param Crop    是否剪裁
     * @param width   宽度
     * @param height  高度
     */
    public void onClick(int type, TakePhoto takePhoto,int pNum,
                        Boolean Crop,int width,int height) {
        File file=new File(Environment.getExternalStorageDirectory(), "/shopapp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // Uses the fixed size from the one-argument configCompress instead of a caller-supplied
        // value.
        configCompress(takePhoto);
        if (1 == type) {
            if (Crop) {
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(width,height, true));
            } else {
                takePhoto.onPickFromCapture(imageUri);
            }
        } else if (2 == type) {
            if (pNum > 1) {
                if (Crop) {
                    takePhoto.onPickMultipleWithCrop(pNum, getCropOptions(width,height, true));
                } else {
                    takePhoto.onPickMultiple(pNum);
                }
            } else {
                if (Crop) {
                    takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions(width,height, true));
                } else {
                    takePhoto.onPickFromGallery();
                }
            }
        }
    }

    /**
     * 配置图片压缩
     *
     *
     * @param takePhoto TakePhoto 实例
     * @param maxSize   指定压缩后的大小
     */
    private void configCompress(TakePhoto takePhoto, String maxSize) {

        // The pixel limit is fixed at 1200 in both configCompress overloads.
        int maxPixel = Integer.parseInt("1200");
        int compressSize = Integer.parseInt(maxSize);
        boolean showProgressBar = false;
        CompressConfig config = new CompressConfig.Builder().setMaxSize(compressSize).setMaxPixel(maxPixel).create();
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    /**
     * 配置图片压缩
     *
     *
     * @param takePhoto  TakePhoto 实例
     */
    private void configCompress(TakePhoto takePhoto) {
        // The default size, which parses to the int 409600.
        String maxSize = "409600";
        int compressSize = Integer.parseInt(maxSize);

        int maxPixel = Integer.parseInt("1200");
        boolean showProgressBar = false;
        CompressConfig config = new CompressConfig.Builder().setMaxSize(compressSize).setMaxPixel(maxPixel).create();
        takePhoto.onEnableCompress(config, showProgressBar);
    }


    /**
     *   创建图片裁剪参数
     *
     *   @param width  宽度
     *   @param height  高度
     *   @param crop 是否使用 TakePhoto 自带裁剪
     * @return 裁剪参数
     */
    private CropOptions getCropOptions(int width,int height, Boolean crop) {
        // Unboxes crop, so passing a null flag throws NullPointerException here.
        boolean withWonCrop = crop;

        //指定输出照片 宽和高

        CropOptions.Builder builder = new CropOptions.Builder();

        // Width and height pass through unchanged; zero or negative values are not rejected.
        builder.setOutputX(width).setOutputY(height);


        //设置是否使用自带裁剪
        builder.setWithOwnCrop(withWonCrop);

        return builder.create();
    }


}
