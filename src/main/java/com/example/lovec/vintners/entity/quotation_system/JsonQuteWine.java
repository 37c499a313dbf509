package com.example.lovec.vintners.entity.quotation_system;

import java.util.List;

/** A geosearch answer: the quotes (or inquiries) found. */
public class JsonQuteWine {
    private List<QuteWine> contents;

    public List<QuteWine> getContents() {
        return contents;
    }
}
