package com.example.lovec.vintners.tool;

import com.example.base_library.MyCustomHelper;
import com.jph.takephoto.app.TakePhoto;

/**
 * The app's photo picker helper; with the photo alone it takes one picture with the camera, uncropped.
 */
public class CustomHelper extends MyCustomHelper {

    public static CustomHelper of() {
        return new CustomHelper();
    }

    public void onClick(TakePhoto takePhoto) {
        onClick(1, takePhoto, 1, false, 0, 0);
    }
}
