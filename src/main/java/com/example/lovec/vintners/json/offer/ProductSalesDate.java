package com.example.lovec.vintners.json.offer;

/**
 * One point of a product's price chart: a date and its figure, in date order.
 */
public class ProductSalesDate implements Comparable<ProductSalesDate> {
    private final String date;
    private final String number;

    public ProductSalesDate(String date, String number) {
        this.date = date;
        this.number = number;
    }

    public String getDate() {
        return date;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public int compareTo(ProductSalesDate o) {
        return date.compareTo(o.date);
    }
}
