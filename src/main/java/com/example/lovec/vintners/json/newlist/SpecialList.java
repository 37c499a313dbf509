package com.example.lovec.vintners.json.newlist;

/**
 * A column's home (RestClient.getSpecial): the column's category, name, picture and introduction,
 * which the expert column screen shows.
 */
public class SpecialList {
    private Childen childen;

    public Childen getChilden() {
        return childen;
    }
}
