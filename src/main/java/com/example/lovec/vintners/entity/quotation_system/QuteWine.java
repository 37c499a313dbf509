/*
 * Carries one price square row in read-only fields with snake_case names. Most numbers are boxed,
 * so a missing value reads as null. Primitive fields such as distance read 0 instead.
 */
package com.example.lovec.vintners.entity.quotation_system;

import java.io.Serializable;
import java.util.List;

/**
 * A quote or inquiry row of the price square (a geotable row of the map service).
 */
public class QuteWine implements Serializable {
    private String title;
    /**
     * Boxed Double: check for null before unboxing, or unboxing throws NullPointerException.
     */
    private Double price;
    private Double number;
    private String shop_name;
    private String city;
    private String pic_url;
    private Long create_time;
    /**
     * Primitive int, so a row without a distance reads 0 and can't be told apart from a real 0.
     */
    private int distance;
    private Long uid;
    private Long pid;
    private Long shop_id;
    private Integer geotable_id;
    private String tips;
    private Integer star;
    private Integer call_times;
    private String phone;
    /**
     * Coordinates as a list of numbers; the getter hands back this same list, so changes to it
     * change the row.
     */
    private List<Double> location;
    private String group_name;

    public String getGroup_name() {
        return group_name;
    }

    public String getTitle() {
        return title;
    }

    public Double getPrice() {
        return price;
    }

    public Double getNumber() {
        return number;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getCity() {
        return city;
    }

    public String getPic_url() {
        return pic_url;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public int getDistance() {
        return distance;
    }

    public Long getUid() {
        return uid;
    }

    public Long getPid() {
        return pid;
    }

    public Long getShop_id() {
        return shop_id;
    }

    public Integer getGeotable_id() {
        return geotable_id;
    }

    public String getTips() {
        return tips;
    }

    public Integer getStar() {
        return star;
    }

    public Integer getCall_times() {
        return call_times;
    }

    public String getPhone() {
        return phone;
    }

    public List<Double> getLocation() {
        return location;
    }
}
