package com.example.jswcrm.method;

/**
 * One way to reach a contact: its type (title, e.g. 手机), the value typed in, and the type's id.
 */
public class ContactInformation {
    private String title;
    private int position;
    private String content;
    private String id;

    public ContactInformation(String title, int position, String content, String id) {
        this.title = title;
        this.position = position;
        this.content = content;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
