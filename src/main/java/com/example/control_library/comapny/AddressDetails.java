/*
 * Holds one address as Gson parses it from JSON: text fields, a contact (a name plus typed
 * information entries) and a latitude/longitude pair. Every field carries @Expose, so a Gson that
 * skips unexposed fields still reads them. Serializable on every nested class lets the whole tree
 * go through Java serialization. Only the default and primary flags have setters.
 */
package com.example.control_library.comapny;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A customer address with its contact and map position.
 */
public class AddressDetails implements Serializable {
    @Expose
    private String id;
    @Expose
    private String type;
    @Expose
    private String typeId;
    @Expose
    private String area;
    @Expose
    private String address;
    @Expose
    private String zipCode;
    @Expose
    private String gpsAddress;
    @Expose
    private String notes;
    @Expose
    private String contentName;
    @Expose
    @SerializedName("default")
    private Boolean isDefault;
    @Expose
    private Boolean primary;
    @Expose
    private ConstantBean constant;
    @Expose
    private GpsBean gps;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public String getNotes() {
        return notes;
    }

    public String getContentName() {
        return contentName;
    }

    /**
     * This is a boxed Boolean and is null when the JSON had no "default" key, so callers that
     * unbox it must handle null.
     */
    public Boolean getDefault() {
        return isDefault;
    }

    public void setDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Boolean getPrimary() {
        return primary;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }

    public ConstantBean getConstant() {
        return constant;
    }

    public GpsBean getGps() {
        return gps;
    }

    /**
     * The contact attached to the address: a real name and a list of entries, each a type string
     * with its value.
     */
    public static class ConstantBean implements Serializable {
        @Expose
        private String realName;
        @Expose
        private List<InformationBean> information;

        public String getRealName() {
            return realName;
        }

        public List<InformationBean> getInformation() {
            return information;
        }

        public static class InformationBean implements Serializable {
            @Expose
            private String type;
            @Expose
            private String value;

            public String getType() {
                return type;
            }

            public String getValue() {
                return value;
            }
        }
    }

    /**
     * Primitive doubles read as 0.0 when the JSON omits them, so a missing position cannot be told
     * apart from 0,0.
     */
    public static class GpsBean implements Serializable {
        @Expose
        private double latitude;
        @Expose
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
