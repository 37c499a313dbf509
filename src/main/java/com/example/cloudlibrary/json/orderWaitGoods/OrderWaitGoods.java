/*
 * Wraps the list of orders waiting for goods, declared as a List and null when never set.
 */
package com.example.cloudlibrary.json.orderWaitGoods;

import java.io.Serializable;
import java.util.List;

public class OrderWaitGoods implements Serializable {
    private List<OrderWaitGoodsContent> content;

    public List<OrderWaitGoodsContent> getContent() {
        return content;
    }
}
