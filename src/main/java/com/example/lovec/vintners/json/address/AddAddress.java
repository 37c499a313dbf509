/*
 * Outgoing address bean. Every field is a string filled through a setter, and only province, city,
 * district and address can be read back. AddressModift extends it without adding anything.
 */
package com.example.lovec.vintners.json.address;

/**
 * The address form sent to add or change an address.
 */
public class AddAddress {
    private String contact;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * The coordinates are kept as strings, so they are sent in whatever format the caller passes.
     */
    private String latitude;
    private String longitude;

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
