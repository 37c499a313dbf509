package com.example.lovec.vintners.entity.quotation_system;

import com.solnevan.entity.Cityinfo;

import java.util.ArrayList;

/** The price ranges of the price square's price filter; the type is the range's position. */
public class PriceLabel {

    public static ArrayList<Cityinfo> getPrice() {
        ArrayList<Cityinfo> list = new ArrayList<>();
        list.add(new Cityinfo(0, "全部"));
        list.add(new Cityinfo(1, "0-100元"));
        list.add(new Cityinfo(2, "100-300元"));
        list.add(new Cityinfo(3, "300-500元"));
        list.add(new Cityinfo(4, "500-800元"));
        list.add(new Cityinfo(5, "800元以上"));
        return list;
    }
}
