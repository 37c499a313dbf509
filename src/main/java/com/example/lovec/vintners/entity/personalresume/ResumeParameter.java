/*
 * Keeps four option lists and turns each one into display labels on demand; only salary and degree
 * can also be read in raw form.
 */
package com.example.lovec.vintners.entity.personalresume;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The résumé's option lists from resumeparameter; each option is a one-entry map (id to label).
 */
public class ResumeParameter {
    private List<Map<String, String>> salary;
    private List<Map<String, String>> degree;
    private List<Map<String, String>> cardtype;
    private List<Map<String, String>> workyear;

    public List<Map<String, String>> getSalary() {
        return salary;
    }

    public List<Map<String, String>> getDegree() {
        return degree;
    }

    public List<String> getSalaryList() {
        return labels(salary);
    }

    public List<String> getDegreeList() {
        return labels(degree);
    }

    public List<String> getCardtypeList() {
        return labels(cardtype);
    }

    public List<String> getWorkYearList() {
        return labels(workyear);
    }

    /**
     * Returns a new list on every call, and null options give an empty list. Each map adds all of
     * its values, so [{"1":"3k"},{"2":"5k"}] yields [3k, 5k]. An empty map adds nothing, which
     * shifts the later labels out of step with the option indices.
     */
    private static List<String> labels(List<Map<String, String>> options) {
        List<String> list = new ArrayList<>();
        if (options != null) {
            for (Map<String, String> option : options) {
                list.addAll(option.values());
            }
        }
        return list;
    }
}
