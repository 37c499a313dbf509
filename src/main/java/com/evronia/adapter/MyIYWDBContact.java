/*
 * One row of the contacts list. It holds an IM contact and a sort letter string whose first
 * character picks the section header. When ft is set, the row is a fixed entry that the list draws
 * from its position alone, without the contact or letter.
 */
package com.evronia.adapter;

import com.alibaba.mobileim.contact.IYWDBContact;

public class MyIYWDBContact {
    private String sortLetters;
    private IYWDBContact iywdbContact;
    private boolean ft;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public IYWDBContact getIywdbContact() {
        return iywdbContact;
    }

    public void setIywdbContact(IYWDBContact iywdbContact) {
        this.iywdbContact = iywdbContact;
    }

    public boolean isFt() {
        return ft;
    }

    public void setFt(boolean ft) {
        this.ft = ft;
    }
}
