package com.evronia.imcore;

import com.example.lovec.vintners.entity.quotation_system.QuteWine;

/**
 * The quote a chat with its shop was opened from, and that shop's chat uid.
 */
public class InitQuteWine {
    private static InitQuteWine instance;
    private QuteWine quteWine;
    private String uid;

    public static synchronized InitQuteWine getInstance() {
        if (instance == null) {
            instance = new InitQuteWine();
        }
        return instance;
    }

    public void setQuteWine(QuteWine quteWine) {
        this.quteWine = quteWine;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
