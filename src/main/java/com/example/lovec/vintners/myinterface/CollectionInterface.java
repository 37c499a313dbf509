/*
 * SubmitCollection calls this with true only when the server answers errCode 0, otherwise with
 * false.
 */
package com.example.lovec.vintners.myinterface;

public interface CollectionInterface {
    void collection(boolean ft);
}
