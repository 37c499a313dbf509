/*
 * Form bean that can only be written: fourteen strings, each with a setter and none with a getter.
 * Its values leave the object only through serialisation, which names the keys after the fields.
 */
package com.example.lovec.vintners.json.identityseriously;

/**
 * The merchant verification form: company, contact, place and the two uploaded photos.
 */
public class AuthenticationInformation {
    private String address;
    /**
     * The coordinates are strings and are sent in whatever format they were given.
     */
    private String latitude;
    private String longitude;
    private String province;
    private String city;
    private String district;
    private String companyName;
    private String businessLicense;
    private String cardPath;
    private String contactNumber;
    private String code;
    private String contacts;
    /**
     * status is a string set by the caller, not a number.
     */
    private String status;
    /**
     * Keeps its underscore, so a reflective serialiser writes the key as nick_name.
     */
    private String nick_name;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public void setCardPath(String cardPath) {
        this.cardPath = cardPath;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
