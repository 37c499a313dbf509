package com.example.jswcrm.method;

import com.example.control_library.comapny.ComapnyDetailsContent;

import java.util.Comparator;

/**
 * Orders customers by the initial of their name A to Z, those without a letter ("#") last, then by name.
 */
public class ContactsPinyin implements Comparator<ComapnyDetailsContent> {

    static String letter(ComapnyDetailsContent c) {
        String i = c.getInitials();
        return i == null || !i.toUpperCase().matches("[A-Z].*") ? "#" : i.substring(0, 1).toUpperCase();
    }

    @Override
    public int compare(ComapnyDetailsContent a, ComapnyDetailsContent b) {
        String la = letter(a), lb = letter(b);
        if (!la.equals(lb)) {
            if (la.equals("#")) return 1;
            if (lb.equals("#")) return -1;
            return la.compareTo(lb);
        }
        String na = a.getName() == null ? "" : a.getName(), nb = b.getName() == null ? "" : b.getName();
        return na.compareTo(nb);
    }
}
