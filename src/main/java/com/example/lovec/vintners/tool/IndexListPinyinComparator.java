package com.example.lovec.vintners.tool;

import com.example.lovec.vintners.entity.IndexItemBean;

import java.util.Comparator;

/**
 * Orders by sort letter A to Z, with "#" (no letter) last.
 */
public class IndexListPinyinComparator implements Comparator<IndexItemBean> {
    @Override
    public int compare(IndexItemBean o1, IndexItemBean o2) {
        boolean n1 = "#".equals(o1.getSortLetters());
        boolean n2 = "#".equals(o2.getSortLetters());
        if (n1 || n2) {
            return Boolean.compare(n1, n2);
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
