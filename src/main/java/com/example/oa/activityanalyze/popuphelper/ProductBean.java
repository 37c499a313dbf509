/*
 * Holds the company's product list for a picker, each entry with a display name and a product
 * code.
 */
package com.example.oa.activityanalyze.popuphelper;

import java.util.List;

/**
 * The company's products (products), for the product picker.
 */
public class ProductBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * The name is what the user sees; the code identifies the product.
     */
    public static class ContentBean {
        private String productName;
        private String productCode;

        public String getProductName() {
            return productName;
        }

        public String getProductCode() {
            return productCode;
        }
    }
}
