/*
 * Holds one customer as Gson parses it: identifiers, names, a level, lists of aliases and photo
 * strings, contact people (ConstantsBean), addresses (AddressDetails) and the registered company.
 * Server fields carry @Expose and have getters only. The three public fields have no @Expose, so a
 * Gson that skips unexposed fields neither reads nor writes them.
 */
package com.example.control_library.comapny;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A CRM customer: its company, contacts, addresses and photos. sortLetters, showTitle and ft are
 * filled by the customer list, not the server.
 */
public class ComapnyDetailsContent implements Serializable {
    @Expose
    private String customUuid;
    @Expose
    private String companyUUID;
    @Expose
    private String name;
    @Expose
    private String companyName;
    @Expose
    private String initials;
    /**
     * level is a primitive int, so a missing level reads as 0.
     */
    @Expose
    private int level;
    @Expose
    private String operationName;
    @Expose
    private String operationPostCode;
    /**
     * Each list getter returns the field itself, which is null when the JSON lacked that key.
     */
    @Expose
    private List<String> alias;
    @Expose
    private List<String> photos;
    @Expose
    private List<ConstantsBean> constants;
    @Expose
    private List<AddressDetails> addresses;
    @Expose
    private Company company;
    /**
     * These fields are public and mutable with no accessors. They are not transient, so they still
     * take part in Java serialization.
     */
    public String sortLetters;
    public boolean showTitle;
    public boolean ft;

    public String getCustomUuid() {
        return customUuid;
    }

    public String getCompanyUUID() {
        return companyUUID;
    }

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getInitials() {
        return initials;
    }

    public int getLevel() {
        return level;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getOperationPostCode() {
        return operationPostCode;
    }

    public List<String> getAlias() {
        return alias;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public List<ConstantsBean> getConstants() {
        return constants;
    }

    public List<AddressDetails> getAddresses() {
        return addresses;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * The customer's registered company.
     */
    public static class Company implements Serializable {
        /**
         * Every company field is read-only after parsing and stays null when the JSON omits it.
         */
        @Expose
        private String keyNo;
        @Expose
        private String companyUUID;
        @Expose
        private String name;
        @Expose
        private String operName;
        @Expose
        private String address;

        public String getKeyNo() {
            return keyNo;
        }

        public String getCompanyUUID() {
            return companyUUID;
        }

        public String getName() {
            return name;
        }

        public String getOperName() {
            return operName;
        }

        public String getAddress() {
            return address;
        }
    }
}
