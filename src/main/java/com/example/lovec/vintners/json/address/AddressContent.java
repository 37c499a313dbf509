/*
 * Incoming address bean; it is Serializable, so it can be put whole into a Bundle. Only the
 * default flag can be changed after parsing.
 */
package com.example.lovec.vintners.json.address;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class AddressContent implements Serializable {
    /**
     * Boxed, so the id is null when the answer has none.
     */
    private Integer id;
    private String contact;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    private String latitude;
    private String longitude;
    /**
     * The JSON key is default, a Java keyword, so Gson's SerializedName maps that key onto
     * isDefault.
     */
    @SerializedName("default")
    private boolean isDefault;

    public Integer getId() {
        return id;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean getDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
