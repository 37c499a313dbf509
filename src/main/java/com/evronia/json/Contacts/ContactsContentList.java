/*
 * Describes one contact entry: ids, icon, name, job, company, two authentication flags and three
 * state flags. The authentication flags are primitive boolean and read false when unset, while
 * collection, complaint and follow are Boolean objects that start as null. Only collection and
 * complaint have setters, so those two are the only fields a caller can change after the entry
 * exists. The class implements Serializable, so an entry can be passed whole where a Serializable
 * is accepted.
 */
package com.evronia.json.Contacts;

import java.io.Serializable;

public class ContactsContentList implements Serializable {
    private Long id;
    private Long uid;
    private String icon;
    private String name;
    private String job;
    private String company;
    private boolean isrealauth;
    private boolean isbusinessauth;
    private Boolean collection;
    private Boolean complaint;
    private Boolean follow;

    public Long getId() {
        return id;
    }

    public Long getUid() {
        return uid;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }

    public String getCompany() {
        return company;
    }

    public boolean getIsrealauth() {
        return isrealauth;
    }

    public boolean getIsbusinessauth() {
        return isbusinessauth;
    }

    public Boolean getCollection() {
        return collection;
    }

    public void setCollection(Boolean collection) {
        this.collection = collection;
    }

    public Boolean getComplaint() {
        return complaint;
    }

    public void setComplaint(Boolean complaint) {
        this.complaint = complaint;
    }

    public Boolean getFollow() {
        return follow;
    }
}
