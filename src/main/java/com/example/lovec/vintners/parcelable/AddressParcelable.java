/*
 * Carries an address (id, contact, phone, region names, street and coordinates) between components
 * through a Parcel. The Parcel constructor and writeToParcel must move the nine fields in the same
 * order. The CREATOR builds instances from a Parcel, and the getters and setters are plain
 * accessors.
 */
package com.example.lovec.vintners.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An address handed to the edit screen.
 */
public class AddressParcelable implements Parcelable {
    /**
     * Written first with writeInt, so it must also be read first, as an int.
     */
    private int id;
    private String contact;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Coordinates are kept as strings, the same form the location preferences store them in.
     */
    private String latitude;
    private String longitude;

    public AddressParcelable() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Any new field must go at the same position
     * in both places, or every later field is read from the wrong slot.
     */
    protected AddressParcelable(Parcel in) {
        id = in.readInt();
        contact = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        address = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name when unparceling, which is why the subclass
     * declares its own.
     */
    public static final Creator<AddressParcelable> CREATOR = new Creator<AddressParcelable>() {
        @Override
        public AddressParcelable createFromParcel(Parcel in) {
            return new AddressParcelable(in);
        }

        @Override
        public AddressParcelable[] newArray(int size) {
            return new AddressParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed, because writeString and readString carry null through.
        dest.writeInt(id);
        dest.writeString(contact);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(address);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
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

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
