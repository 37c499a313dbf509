/*
 * Holds one picked image as a mutable thumbnail path, source path and selected flag. These are the
 * kind of paths ImageDisplayer.displayBmp takes, and Serializable lets the object go through Java
 * serialization.
 */
package com.example.control_library.customGridView;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private String thumbnailPath;
    private String sourcePath;
    private boolean selected;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
