package com.example.lovec.vintners.json.offer.form;

/**
 * An inquiry to post: the product, the minimum quantity with its unit, the preference (1 credit, 2 distance, 3 price) and a note.
 */
public class SdInqRecordPostForm {
    private Long pid;
    private String tips;
    private int preference;
    private String note;

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setPreference(int preference) {
        this.preference = preference;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
