/*
 * Holds one month's product sales analysis: totals for volume and amount, plus two lists of
 * shares, one by customer and one by product. The beans have only getters, so their values come
 * from whoever fills them from the response. A share is kept as a double percent per name.
 */
package com.example.oa.activityanalyze.activityanalyzeproduct;

import java.util.List;

/**
 * A month's product sales (products/search/analyze): totals and the share by customer and by product.
 */
public class ProductBean {
    /**
     * Counts and amounts are ints, so they carry no fraction.
     */
    private TotalInfoBean totalInfo;
    private List<CustomerGroupBean> customerGroup;
    private List<ProductGroupBean> productGroup;

    public TotalInfoBean getTotalInfo() {
        return totalInfo;
    }

    public List<CustomerGroupBean> getCustomerGroup() {
        return customerGroup;
    }

    public List<ProductGroupBean> getProductGroup() {
        return productGroup;
    }

    public static class TotalInfoBean {
        private int salesVolume;
        private int totalAmount;

        public int getSalesVolume() {
            return salesVolume;
        }

        public int getTotalAmount() {
            return totalAmount;
        }
    }

    public static class CustomerGroupBean {
        private String buyerName;
        /**
         * A double, unlike the int totals, so fractional shares survive.
         */
        private double percent;

        public String getBuyerName() {
            return buyerName;
        }

        public double getPercent() {
            return percent;
        }
    }

    /**
     * Same shape as CustomerGroupBean but keyed by product name.
     */
    public static class ProductGroupBean {
        private String productName;
        private double percent;

        public String getProductName() {
            return productName;
        }

        public double getPercent() {
            return percent;
        }
    }
}
