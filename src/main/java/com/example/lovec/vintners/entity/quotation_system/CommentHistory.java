package com.example.lovec.vintners.entity.quotation_system;

import java.io.Serializable;

/**
 * One of the user's merchant ratings, with the quote record it was about.
 */
public class CommentHistory implements Serializable {
    private int star;
    private String tags;
    private String comment;
    private String createTime;
    private Record record;

    public int getStar() {
        return star;
    }

    public String getTags() {
        return tags;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Record getRecord() {
        return record;
    }

    /** The rated quote: product, price and unit, and the quoting merchant. */
    public static class Record implements Serializable {
        private String productName;
        private double price;
        private String unit;
        private Auth auth;
        private Product product;

        public String getProductName() {
            return productName;
        }

        public double getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public Auth getAuth() {
            return auth;
        }

        public Product getProduct() {
            return product;
        }
    }

    /** The merchant's verified company. */
    public static class Auth implements Serializable {
        private String companyName;
        private String cardPath;

        public String getCompanyName() {
            return companyName;
        }

        public String getCardPath() {
            return cardPath;
        }
    }

    /** The product, with the bottles in one box. */
    public static class Product implements Serializable {
        private double number;

        public double getNumber() {
            return number;
        }
    }
}
