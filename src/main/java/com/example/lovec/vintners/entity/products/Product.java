/*
 * Holds one product record as plain strings grouped by prefix. There are shared fields such as
 * favid, fid, message, tid, type and favcount, an overall price pair, an unprefixed product_
 * block, and one block each for the beer, bjj, foreign, wine and ytj groups. Only favid, tid, type
 * and favcount have setters; every other field has no assignment in the class and reads null until
 * it is populated. Nothing here picks a block from type, so callers decide which group's getters
 * to read.
 */
package com.example.lovec.vintners.entity.products;

import java.io.Serializable;

/**
 * A product as the product-agency endpoints send it; the fields of each drink type carry its prefix.
 */
public class Product implements Serializable {
    /**
     * favid is one of only four fields with a setter, alongside tid, type and favcount; every
     * other field keeps the value it was populated with for the life of the instance.
     */
    private String favid;
    /**
     * Every field is a String, so Java serialization of a Product carries all of them without
     * extra handling.
     */
    private String fid;
    /**
     * message is a plain string like every other field; the class limits neither its length nor
     * its format.
     */
    private String message;
    /**
     * The unprefixed price_max and price_min pair sits beside the per-group price pairs. All of
     * them are strings, so a range check must parse them and handle null or non-numeric text
     * first.
     */
    private String price_max;
    private String price_min;
    /**
     * The product_beer_ block starts here and runs to product_beer_volume; the class never reads
     * these fields together or checks that they are filled.
     */
    private String product_beer_brand;
    private String product_beer_class;
    private String product_beer_company_contact;
    private String product_beer_company_name;
    private String product_beer_factory_address;
    private String product_beer_food;
    private String product_beer_jjd;
    private String product_beer_life;
    private String product_beer_mix;
    private String product_beer_packing_style;
    private String product_beer_packing_type;
    /**
     * Each group stores its pictures as four separate strings rather than a list, so building a
     * gallery means reading each getter in turn and skipping nulls or empty values.
     */
    private String product_beer_pic1;
    private String product_beer_pic2;
    private String product_beer_pic3;
    private String product_beer_pic4;
    private String product_beer_pname;
    /**
     * The beer block's price pair is product_beer_price_max and product_beer_price_mix, and its
     * getters keep those exact names.
     */
    private String product_beer_price_max;
    private String product_beer_price_mix;
    private String product_beer_scene;
    private String product_beer_series;
    private String product_beer_store;
    private String product_beer_volume;
    /**
     * This field name has two underscores after bjj, and its getter repeats them, so a rename must
     * change both together.
     */
    private String product_bjj__suitable_crowd;
    /**
     * The rest of the product_bjj_ block begins with address. Like the whole class, its fields are
     * ordered alphabetically, and an underscore sorts before lowercase letters, which is why the
     * double-underscore field comes first.
     */
    private String product_bjj_address;
    private String product_bjj_app_number;
    private String product_bjj_brand;
    private String product_bjj_class;
    private String product_bjj_consumption_amount;
    private String product_bjj_contact;
    private String product_bjj_factory_address;
    private String product_bjj_factory_name;
    private String product_bjj_food;
    private String product_bjj_health;
    /**
     * The bjj pictures are numbered image1 to image4, unlike the pic1 to pic4 of the beer, foreign
     * and wine blocks.
     */
    private String product_bjj_image1;
    private String product_bjj_image2;
    private String product_bjj_image3;
    private String product_bjj_image4;
    private String product_bjj_life;
    private String product_bjj_mix;
    private String product_bjj_people;
    private String product_bjj_pname;
    private String product_bjj_price_max;
    private String product_bjj_price_min;
    private String product_bjj_purity;
    private String product_bjj_sta_number;
    private String product_bjj_standard;
    private String product_bjj_storage_mode;
    /**
     * The unprefixed product_ fields form a block of their own. Several of them, such as brand,
     * class, life, mix and pic1 to pic4, share suffixes with the typed blocks, so one property can
     * exist under more than one field.
     */
    private String product_brand;
    private String product_class;
    private String product_company_address;
    private String product_company_contact;
    /**
     * product_company_wine_contact belongs to the unprefixed block by spelling even though it
     * mentions wine, and it is separate from every product_wine_ field.
     */
    private String product_company_wine_contact;
    /**
     * product_content and product_degree are strings; the class enforces no unit or numeric range
     * on them.
     */
    private String product_content;
    private String product_degree;
    private String product_factory_address;
    private String product_factory_name;
    private String product_flavor;
    private String product_food;
    /**
     * The product_foreign_ block runs from brand to year; as with the other blocks, nothing here
     * checks whether it is filled.
     */
    private String product_foreign_brand;
    private String product_foreign_class;
    private String product_foreign_company_contact;
    private String product_foreign_factory_address;
    private String product_foreign_factory_name;
    private String product_foreign_life;
    private String product_foreign_mix;
    private String product_foreign_pack;
    private String product_foreign_packing_type;
    private String product_foreign_pic1;
    private String product_foreign_pic2;
    private String product_foreign_pic3;
    private String product_foreign_pic4;
    private String product_foreign_pname;
    private String product_foreign_price_max;
    private String product_foreign_price_min;
    private String product_foreign_purity;
    private String product_foreign_scene;
    private String product_foreign_store;
    private String product_foreign_type;
    private String product_foreign_volume;
    private String product_foreign_year;
    /**
     * product_isagent is held as text, not as a boolean, so a yes-or-no test on it means comparing
     * strings.
     */
    private String product_isagent;
    private String product_life;
    private String product_mix;
    private String product_name;
    private String product_pack;
    private String product_pic1;
    private String product_pic2;
    private String product_pic3;
    private String product_pic4;
    private String product_pname;
    private String product_price_max;
    private String product_price_min;
    /**
     * product_pro_number and product_sta_number are kept as text, so any leading zeros or letters
     * in them stay as given.
     */
    private String product_pro_number;
    private String product_purity;
    /**
     * product_sleep_time is a string like the rest; the class fixes no time unit or format for it.
     */
    private String product_sleep_time;
    private String product_sta_number;
    private String product_suit;
    /**
     * The product_wine_ block starts here; it also carries pictures pic1 to pic4 and its own pair
     * of price strings.
     */
    private String product_wine_area;
    private String product_wine_aroma;
    private String product_wine_brand;
    private String product_wine_class;
    private String product_wine_company_address;
    private String product_wine_content;
    private String product_wine_factory_address;
    private String product_wine_food;
    private String product_wine_grade;
    private String product_wine_life;
    private String product_wine_mix;
    private String product_wine_pack;
    private String product_wine_pic1;
    private String product_wine_pic2;
    private String product_wine_pic3;
    private String product_wine_pic4;
    private String product_wine_pname;
    private String product_wine_price_max;
    private String product_wine_price_min;
    private String product_wine_pro_number;
    private String product_wine_purity;
    private String product_wine_series;
    private String product_wine_sta_number;
    private String product_wine_store;
    private String product_wine_suit;
    private String product_wine_taste;
    private String product_wine_type;
    private String product_wine_zhuti;
    /**
     * The product_ytj_ block starts here. Its pictures are product_ytj_image followed by image2 to
     * image4, so the first picture has no number.
     */
    private String product_ytj_brand;
    private String product_ytj_class;
    private String product_ytj_company_address;
    private String product_ytj_company_contact;
    private String product_ytj_content;
    private String product_ytj_factory_address;
    private String product_ytj_factory_name;
    private String product_ytj_image;
    private String product_ytj_image2;
    private String product_ytj_image3;
    private String product_ytj_image4;
    private String product_ytj_life;
    private String product_ytj_packing_style;
    private String product_ytj_packing_type;
    private String product_ytj_pname;
    private String product_ytj_price_max;
    private String product_ytj_price_min;
    private String product_ytj_pro_number;
    private String product_ytj_purity;
    private String product_ytj_scene;
    private String product_ytj_series;
    private String product_ytj_standard;
    private String product_ytj_year;
    /**
     * Fields are declared in alphabetical order through tid and type, with favcount added after
     * them.
     */
    private String tid;
    /**
     * type is a plain string; the class neither checks its values nor maps them to a block.
     */
    private String type;
    /**
     * favcount is a count held as text; it can be null, and the type does not force it to be
     * numeric.
     */
    private String favcount;

    /**
     * Every getter returns its field as stored, with no trimming, parsing or substitution for
     * null, so display code must handle null itself.
     */
    public String getFavid() {
        return favid;
    }

    /**
     * setFavid changes this instance in place, so anything else holding the same Product reference
     * sees the new id.
     */
    public void setFavid(String favid) {
        this.favid = favid;
    }

    public String getFid() {
        return fid;
    }

    public String getMessage() {
        return message;
    }

    /**
     * getPrice_max and getPrice_min return the shared pair; per-group prices come from their own
     * getters and may differ or be null.
     */
    public String getPrice_max() {
        return price_max;
    }

    public String getPrice_min() {
        return price_min;
    }

    /**
     * The beer getters follow, one per beer field, in the same order as the fields.
     */
    public String getProduct_beer_brand() {
        return product_beer_brand;
    }

    public String getProduct_beer_class() {
        return product_beer_class;
    }

    public String getProduct_beer_company_contact() {
        return product_beer_company_contact;
    }

    public String getProduct_beer_company_name() {
        return product_beer_company_name;
    }

    public String getProduct_beer_factory_address() {
        return product_beer_factory_address;
    }

    public String getProduct_beer_food() {
        return product_beer_food;
    }

    public String getProduct_beer_jjd() {
        return product_beer_jjd;
    }

    public String getProduct_beer_life() {
        return product_beer_life;
    }

    public String getProduct_beer_mix() {
        return product_beer_mix;
    }

    public String getProduct_beer_packing_style() {
        return product_beer_packing_style;
    }

    public String getProduct_beer_packing_type() {
        return product_beer_packing_type;
    }

    /**
     * The beer picture getters return four independent values, and any of them may be null.
     */
    public String getProduct_beer_pic1() {
        return product_beer_pic1;
    }

    public String getProduct_beer_pic2() {
        return product_beer_pic2;
    }

    public String getProduct_beer_pic3() {
        return product_beer_pic3;
    }

    public String getProduct_beer_pic4() {
        return product_beer_pic4;
    }

    public String getProduct_beer_pname() {
        return product_beer_pname;
    }

    public String getProduct_beer_price_max() {
        return product_beer_price_max;
    }

    /**
     * getProduct_beer_price_mix is the getter for the beer block's second price field and is named
     * after that field.
     */
    public String getProduct_beer_price_mix() {
        return product_beer_price_mix;
    }

    public String getProduct_beer_scene() {
        return product_beer_scene;
    }

    public String getProduct_beer_series() {
        return product_beer_series;
    }

    public String getProduct_beer_store() {
        return product_beer_store;
    }

    public String getProduct_beer_volume() {
        return product_beer_volume;
    }

    /**
     * The getter name keeps the field's double underscore, so callers must spell it the same way.
     */
    public String getProduct_bjj__suitable_crowd() {
        return product_bjj__suitable_crowd;
    }

    public String getProduct_bjj_address() {
        return product_bjj_address;
    }

    public String getProduct_bjj_app_number() {
        return product_bjj_app_number;
    }

    public String getProduct_bjj_brand() {
        return product_bjj_brand;
    }

    public String getProduct_bjj_class() {
        return product_bjj_class;
    }

    public String getProduct_bjj_consumption_amount() {
        return product_bjj_consumption_amount;
    }

    public String getProduct_bjj_contact() {
        return product_bjj_contact;
    }

    public String getProduct_bjj_factory_address() {
        return product_bjj_factory_address;
    }

    public String getProduct_bjj_factory_name() {
        return product_bjj_factory_name;
    }

    public String getProduct_bjj_food() {
        return product_bjj_food;
    }

    public String getProduct_bjj_health() {
        return product_bjj_health;
    }

    /**
     * The bjj picture getters use the image numbering of their fields.
     */
    public String getProduct_bjj_image1() {
        return product_bjj_image1;
    }

    public String getProduct_bjj_image2() {
        return product_bjj_image2;
    }

    public String getProduct_bjj_image3() {
        return product_bjj_image3;
    }

    public String getProduct_bjj_image4() {
        return product_bjj_image4;
    }

    public String getProduct_bjj_life() {
        return product_bjj_life;
    }

    public String getProduct_bjj_mix() {
        return product_bjj_mix;
    }

    public String getProduct_bjj_people() {
        return product_bjj_people;
    }

    public String getProduct_bjj_pname() {
        return product_bjj_pname;
    }

    public String getProduct_bjj_price_max() {
        return product_bjj_price_max;
    }

    public String getProduct_bjj_price_min() {
        return product_bjj_price_min;
    }

    public String getProduct_bjj_purity() {
        return product_bjj_purity;
    }

    public String getProduct_bjj_sta_number() {
        return product_bjj_sta_number;
    }

    public String getProduct_bjj_standard() {
        return product_bjj_standard;
    }

    public String getProduct_bjj_storage_mode() {
        return product_bjj_storage_mode;
    }

    /**
     * The getters for the unprefixed product_ block follow; they do not depend on the typed
     * blocks, even where the suffixes match.
     */
    public String getProduct_brand() {
        return product_brand;
    }

    public String getProduct_class() {
        return product_class;
    }

    public String getProduct_company_address() {
        return product_company_address;
    }

    public String getProduct_company_contact() {
        return product_company_contact;
    }

    public String getProduct_company_wine_contact() {
        return product_company_wine_contact;
    }

    public String getProduct_content() {
        return product_content;
    }

    public String getProduct_degree() {
        return product_degree;
    }

    public String getProduct_factory_address() {
        return product_factory_address;
    }

    public String getProduct_factory_name() {
        return product_factory_name;
    }

    public String getProduct_flavor() {
        return product_flavor;
    }

    public String getProduct_food() {
        return product_food;
    }

    /**
     * The foreign block getters follow, each returning one product_foreign_ field unchanged.
     */
    public String getProduct_foreign_brand() {
        return product_foreign_brand;
    }

    public String getProduct_foreign_class() {
        return product_foreign_class;
    }

    public String getProduct_foreign_company_contact() {
        return product_foreign_company_contact;
    }

    public String getProduct_foreign_factory_address() {
        return product_foreign_factory_address;
    }

    public String getProduct_foreign_factory_name() {
        return product_foreign_factory_name;
    }

    public String getProduct_foreign_life() {
        return product_foreign_life;
    }

    public String getProduct_foreign_mix() {
        return product_foreign_mix;
    }

    public String getProduct_foreign_pack() {
        return product_foreign_pack;
    }

    public String getProduct_foreign_packing_type() {
        return product_foreign_packing_type;
    }

    public String getProduct_foreign_pic1() {
        return product_foreign_pic1;
    }

    public String getProduct_foreign_pic2() {
        return product_foreign_pic2;
    }

    public String getProduct_foreign_pic3() {
        return product_foreign_pic3;
    }

    public String getProduct_foreign_pic4() {
        return product_foreign_pic4;
    }

    public String getProduct_foreign_pname() {
        return product_foreign_pname;
    }

    public String getProduct_foreign_price_max() {
        return product_foreign_price_max;
    }

    public String getProduct_foreign_price_min() {
        return product_foreign_price_min;
    }

    public String getProduct_foreign_purity() {
        return product_foreign_purity;
    }

    public String getProduct_foreign_scene() {
        return product_foreign_scene;
    }

    public String getProduct_foreign_store() {
        return product_foreign_store;
    }

    public String getProduct_foreign_type() {
        return product_foreign_type;
    }

    public String getProduct_foreign_volume() {
        return product_foreign_volume;
    }

    /**
     * getProduct_foreign_year returns text, so any arithmetic on the year needs parsing.
     */
    public String getProduct_foreign_year() {
        return product_foreign_year;
    }

    /**
     * getProduct_isagent returns the raw text and leaves its interpretation to the caller.
     */
    public String getProduct_isagent() {
        return product_isagent;
    }

    public String getProduct_life() {
        return product_life;
    }

    public String getProduct_mix() {
        return product_mix;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_pack() {
        return product_pack;
    }

    /**
     * The unprefixed picture getters mirror the typed ones; this class does not decide which set a
     * screen should use.
     */
    public String getProduct_pic1() {
        return product_pic1;
    }

    public String getProduct_pic2() {
        return product_pic2;
    }

    public String getProduct_pic3() {
        return product_pic3;
    }

    public String getProduct_pic4() {
        return product_pic4;
    }

    public String getProduct_pname() {
        return product_pname;
    }

    public String getProduct_price_max() {
        return product_price_max;
    }

    public String getProduct_price_min() {
        return product_price_min;
    }

    public String getProduct_pro_number() {
        return product_pro_number;
    }

    public String getProduct_purity() {
        return product_purity;
    }

    public String getProduct_sleep_time() {
        return product_sleep_time;
    }

    public String getProduct_sta_number() {
        return product_sta_number;
    }

    public String getProduct_suit() {
        return product_suit;
    }

    /**
     * The wine block getters follow in field order.
     */
    public String getProduct_wine_area() {
        return product_wine_area;
    }

    public String getProduct_wine_aroma() {
        return product_wine_aroma;
    }

    public String getProduct_wine_brand() {
        return product_wine_brand;
    }

    public String getProduct_wine_class() {
        return product_wine_class;
    }

    public String getProduct_wine_company_address() {
        return product_wine_company_address;
    }

    public String getProduct_wine_content() {
        return product_wine_content;
    }

    public String getProduct_wine_factory_address() {
        return product_wine_factory_address;
    }

    public String getProduct_wine_food() {
        return product_wine_food;
    }

    public String getProduct_wine_grade() {
        return product_wine_grade;
    }

    public String getProduct_wine_life() {
        return product_wine_life;
    }

    public String getProduct_wine_mix() {
        return product_wine_mix;
    }

    public String getProduct_wine_pack() {
        return product_wine_pack;
    }

    public String getProduct_wine_pic1() {
        return product_wine_pic1;
    }

    public String getProduct_wine_pic2() {
        return product_wine_pic2;
    }

    public String getProduct_wine_pic3() {
        return product_wine_pic3;
    }

    public String getProduct_wine_pic4() {
        return product_wine_pic4;
    }

    public String getProduct_wine_pname() {
        return product_wine_pname;
    }

    /**
     * Wine prices come back as strings that may be null, so format or compare them only after a
     * check.
     */
    public String getProduct_wine_price_max() {
        return product_wine_price_max;
    }

    public String getProduct_wine_price_min() {
        return product_wine_price_min;
    }

    /**
     * The wine pro_number and sta_number getters return the raw strings.
     */
    public String getProduct_wine_pro_number() {
        return product_wine_pro_number;
    }

    public String getProduct_wine_purity() {
        return product_wine_purity;
    }

    public String getProduct_wine_series() {
        return product_wine_series;
    }

    public String getProduct_wine_sta_number() {
        return product_wine_sta_number;
    }

    public String getProduct_wine_store() {
        return product_wine_store;
    }

    public String getProduct_wine_suit() {
        return product_wine_suit;
    }

    public String getProduct_wine_taste() {
        return product_wine_taste;
    }

    public String getProduct_wine_type() {
        return product_wine_type;
    }

    public String getProduct_wine_zhuti() {
        return product_wine_zhuti;
    }

    /**
     * The ytj block getters follow in field order.
     */
    public String getProduct_ytj_brand() {
        return product_ytj_brand;
    }

    public String getProduct_ytj_class() {
        return product_ytj_class;
    }

    public String getProduct_ytj_company_address() {
        return product_ytj_company_address;
    }

    public String getProduct_ytj_company_contact() {
        return product_ytj_company_contact;
    }

    public String getProduct_ytj_content() {
        return product_ytj_content;
    }

    public String getProduct_ytj_factory_address() {
        return product_ytj_factory_address;
    }

    public String getProduct_ytj_factory_name() {
        return product_ytj_factory_name;
    }

    /**
     * getProduct_ytj_image returns the first ytj picture, and the next one comes from
     * getProduct_ytj_image2.
     */
    public String getProduct_ytj_image() {
        return product_ytj_image;
    }

    public String getProduct_ytj_image2() {
        return product_ytj_image2;
    }

    public String getProduct_ytj_image3() {
        return product_ytj_image3;
    }

    public String getProduct_ytj_image4() {
        return product_ytj_image4;
    }

    public String getProduct_ytj_life() {
        return product_ytj_life;
    }

    public String getProduct_ytj_packing_style() {
        return product_ytj_packing_style;
    }

    public String getProduct_ytj_packing_type() {
        return product_ytj_packing_type;
    }

    public String getProduct_ytj_pname() {
        return product_ytj_pname;
    }

    public String getProduct_ytj_price_max() {
        return product_ytj_price_max;
    }

    /**
     * The ytj prices, like every group's, are strings that may be null; parse them before
     * comparing them with another group's prices.
     */
    public String getProduct_ytj_price_min() {
        return product_ytj_price_min;
    }

    public String getProduct_ytj_pro_number() {
        return product_ytj_pro_number;
    }

    public String getProduct_ytj_purity() {
        return product_ytj_purity;
    }

    public String getProduct_ytj_scene() {
        return product_ytj_scene;
    }

    public String getProduct_ytj_series() {
        return product_ytj_series;
    }

    public String getProduct_ytj_standard() {
        return product_ytj_standard;
    }

    public String getProduct_ytj_year() {
        return product_ytj_year;
    }

    /**
     * tid and type have both a getter and a setter, unlike most fields here.
     */
    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getType() {
        return type;
    }

    /**
     * setType only stores the string. Since nothing in the class ties type to a block, changing it
     * neither clears nor fills any group's fields.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getFavcount() {
        return favcount;
    }

    /**
     * setFavcount replaces the text, so raising a count means parsing it, adding to it and writing
     * a string back.
     */
    public void setFavcount(String favcount) {
        this.favcount = favcount;
    }
}
