/*
 * A mutable staff record: uuid, name, phone and id card number, plus the name, uuid and post code
 * of the colleague the person reports to.
 */
package com.example.cloudlibrary.json.staff;

public class StaffDetailsStaff {
    private String staff_uuid;
    private String name;
    private String phone;
    /**
     * id_card and phone are plain strings, and no format is checked.
     */
    private String id_card;
    /**
     * The three report_ fields describe one other staff member but are set independently; nothing
     * here keeps them consistent, so changing the uuid alone leaves the old name.
     */
    private String report_name;
    private String report_staff_uuid;
    private String report_staff_post_code;

    public String getStaff_uuid() {
        return staff_uuid;
    }

    public void setStaff_uuid(String staff_uuid) {
        this.staff_uuid = staff_uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getReport_name() {
        return report_name;
    }

    public void setReport_name(String report_name) {
        this.report_name = report_name;
    }

    public String getReport_staff_uuid() {
        return report_staff_uuid;
    }

    public void setReport_staff_uuid(String report_staff_uuid) {
        this.report_staff_uuid = report_staff_uuid;
    }

    public String getReport_staff_post_code() {
        return report_staff_post_code;
    }

    public void setReport_staff_post_code(String report_staff_post_code) {
        this.report_staff_post_code = report_staff_post_code;
    }
}
