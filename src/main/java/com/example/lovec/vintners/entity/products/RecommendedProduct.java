/*
 * Keeps recommended Product lists in six separate fields, one per drink type; each getter returns
 * its own list as-is, or null when that field was never filled.
 */
package com.example.lovec.vintners.entity.products;

import java.util.List;

/**
 * The recommended products of each drink type, in the order the discover page shows them.
 */
public class RecommendedProduct {
    /**
     * The fields share no list, so showing every type means reading all six getters in turn.
     */
    private List<Product> productBaijiu;
    private List<Product> productHongjiu;
    private List<Product> productPijiu;
    private List<Product> productYangjiu;
    private List<Product> productYutiaojiu;
    private List<Product> productBaojianjiu;

    public List<Product> getProductBaijiu() {
        return productBaijiu;
    }

    public List<Product> getProductHongjiu() {
        return productHongjiu;
    }

    public List<Product> getProductPijiu() {
        return productPijiu;
    }

    public List<Product> getProductYangjiu() {
        return productYangjiu;
    }

    public List<Product> getProductYutiaojiu() {
        return productYutiaojiu;
    }

    public List<Product> getProductBaojianjiu() {
        return productBaojianjiu;
    }
}
