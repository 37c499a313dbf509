package com.example.control_library.customGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the images picked for the screen being edited.
 */
public class ListImageItem {
    private static final ListImageItem INSTANCE = new ListImageItem();
    private final List<ImageItem> imageItemList = new ArrayList<>();

    public static ListImageItem getInstance() {
        return INSTANCE;
    }

    public List<ImageItem> getImageItemList() {
        return imageItemList;
    }

    public void setImageItemList(ImageItem item) {
        imageItemList.add(item);
    }
}
