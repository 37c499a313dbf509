/*
 * Callback handing a topic detail's favorite flag to the listener.
 */
package com.example.lovec.vintners.myinterface;

public interface WhetherCollectionInterface {
    void topicDetailsInterface(boolean fav);
}
