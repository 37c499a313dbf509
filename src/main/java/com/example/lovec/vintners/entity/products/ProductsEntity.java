/*
 * Holds one page of a brand's products and tells, from totalPages, whether a later page exists.
 */
package com.example.lovec.vintners.entity.products;

import java.util.List;

/**
 * One page of a brand's products.
 */
public class ProductsEntity {
    private List<Product> content;
    private int totalPages;

    public List<Product> getContent() {
        return content;
    }

    /**
     * Takes a zero-based page, so page 1 of 3 pages gives 2 < 3, true, and page 2 gives false.
     */
    public boolean isHasMore(int page) {
        return page + 1 < totalPages;
    }
}
