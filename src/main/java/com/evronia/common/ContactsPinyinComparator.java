package com.evronia.common;

import com.evronia.adapter.MyIYWDBContact;

import java.util.Comparator;

/**
 * Orders contacts by sort letter A to Z, with "#" (no letter) last.
 */
public class ContactsPinyinComparator implements Comparator<MyIYWDBContact> {
    @Override
    public int compare(MyIYWDBContact o1, MyIYWDBContact o2) {
        boolean n1 = "#".equals(o1.getSortLetters());
        boolean n2 = "#".equals(o2.getSortLetters());
        if (n1 || n2) {
            return Boolean.compare(n1, n2);
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
