// Stand-in for TakePhoto's CropOptions: output size of the crop and whether TakePhoto crops itself.
package com.jph.takephoto.model;

import java.io.Serializable;

/**
 * Only the output size is kept; the library's CropOptions also takes an aspect ratio through
 * setAspectX and setAspectY.
 */
public class CropOptions implements Serializable {
    private int outputX, outputY;
    private boolean withOwnCrop;

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
