/*
 * Keeps one Bitmap for every caller of getInstance; the holder class builds the instance on first
 * use, and getHeadBitmap returns null until setHeadBitmap stores one, which replaces the reference
 * without copying.
 */
package com.example.data_library;

import android.graphics.Bitmap;

/**
 * 已加载的用户头像，避免重复下载
 */
public class GetHeadBitmap {

    private Bitmap headBitmap;

    private GetHeadBitmap() {
    }

    public static GetHeadBitmap getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static GetHeadBitmap instance = new GetHeadBitmap();
    }

    public Bitmap getHeadBitmap() {
        return headBitmap;
    }

    public void setHeadBitmap(Bitmap headBitmap) {
        this.headBitmap = headBitmap;
    }
}
