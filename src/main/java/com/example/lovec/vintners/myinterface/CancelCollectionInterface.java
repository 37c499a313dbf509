/*
 * Callback for removing a collected item, given a flag, the item's list position and a sign.
 */
package com.example.lovec.vintners.myinterface;

public interface CancelCollectionInterface {
    void deleteCollectionItme(boolean ft, int position, int sign);
}
