/*
 * Callback that receives the load type of a feed request that failed.
 */
package com.velrivex.myinterface;

public interface CircleInterface {
    void errorHandling(int type);
}
