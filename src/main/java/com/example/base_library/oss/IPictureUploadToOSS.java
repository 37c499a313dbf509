/*
 * The result callback of a picture upload: success carries the URL that PictureUploadToOSS builds,
 * and upLoadFail reports any failure.
 */
package com.example.base_library.oss;

public interface IPictureUploadToOSS {
    void success(String path);

    void upLoadFail();
}
