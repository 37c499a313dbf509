package com.example.control_library.sortlistview;

import java.util.Comparator;

/**
 * Orders by sort letter A to Z, with "#" (no letter) last.
 */
public class OfferPinyinComparator implements Comparator<OfferSortModel> {
    @Override
    public int compare(OfferSortModel o1, OfferSortModel o2) {
        boolean n1 = "#".equals(o1.getSortLetters());
        boolean n2 = "#".equals(o2.getSortLetters());
        if (n1 || n2) {
            return Boolean.compare(n1, n2);
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
