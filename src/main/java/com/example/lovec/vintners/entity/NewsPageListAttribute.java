/*
 * Keeps one news list row that never changes after construction. Four constructors chain into one
 * another: the ten-argument one sets the base fields, the eleven-argument one calls it and adds
 * aid, and the two longest call that one and add either look and close or the four video fields.
 * Any field a chosen constructor skips keeps Java's default, false for flags and null for
 * references.
 */
package com.example.lovec.vintners.entity;

import com.example.lovec.vintners.json.newlist.NewsPageListattAchments;

import java.util.ArrayList;

/**
 * An article as a news list row shows it. Counts are display text; ft marks an article already opened,
 * look shows the row's select button and close whether it is selected.
 */
public class NewsPageListAttribute {
    private String id;
    private String title;
    private String catId;
    private String catName;
    private String pic;
    private String viewnum;
    private String commentnum;
    private boolean image;
    /**
     * The attachments list is stored by reference, so later edits to the caller's list show
     * through getAttachments.
     */
    private ArrayList<NewsPageListattAchments> attachments;
    private boolean ft;
    /**
     * aid is set by the three longer constructors but has no getter, so nothing outside the class
     * can read it.
     */
    private String aid;
    /**
     * look and close are assigned only by the thirteen-argument constructor; a row built any other
     * way reports false for both.
     */
    private boolean look;
    private boolean close;
    /**
     * video, videoUrl, favtimes and topic are assigned only by the fifteen-argument constructor,
     * so a row built any other way reads false and three nulls.
     */
    private boolean video;
    private String videoUrl;
    private String favtimes;
    private String topic;

    public NewsPageListAttribute(String id, String title, String catId, String catName, String pic, String viewnum,
                                 String commentnum, boolean image, ArrayList<NewsPageListattAchments> attachments, boolean ft) {
        this.id = id;
        this.title = title;
        this.catId = catId;
        this.catName = catName;
        this.pic = pic;
        this.viewnum = viewnum;
        this.commentnum = commentnum;
        this.image = image;
        this.attachments = attachments;
        this.ft = ft;
    }

    public NewsPageListAttribute(String id, String title, String catId, String catName, String pic, String viewnum,
                                 String commentnum, boolean image, ArrayList<NewsPageListattAchments> attachments, boolean ft,
                                 String aid) {
        // Delegating keeps the base assignments in one place; each longer constructor sets only
        // its own extra fields after this call returns.
        this(id, title, catId, catName, pic, viewnum, commentnum, image, attachments, ft);
        this.aid = aid;
    }

    public NewsPageListAttribute(String id, String title, String catId, String catName, String pic, String viewnum,
                                 String commentnum, boolean image, ArrayList<NewsPageListattAchments> attachments, boolean ft,
                                 String aid, boolean look, boolean close) {
        this(id, title, catId, catName, pic, viewnum, commentnum, image, attachments, ft, aid);
        this.look = look;
        this.close = close;
    }

    public NewsPageListAttribute(String id, String title, String catId, String catName, String pic, String viewnum,
                                 String commentnum, boolean image, ArrayList<NewsPageListattAchments> attachments, boolean ft,
                                 String aid, boolean video, String videoUrl, String favtimes, String topic) {
        // Because this constructor chains through the aid constructor, a video row always has aid
        // set, but look and close stay false.
        this(id, title, catId, catName, pic, viewnum, commentnum, image, attachments, ft, aid);
        this.video = video;
        this.videoUrl = videoUrl;
        this.favtimes = favtimes;
        this.topic = topic;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getPic() {
        return pic;
    }

    public String getViewnum() {
        return viewnum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public boolean isImage() {
        return image;
    }

    public ArrayList<NewsPageListattAchments> getAttachments() {
        return attachments;
    }

    public boolean isFt() {
        return ft;
    }

    public boolean isLook() {
        return look;
    }

    public boolean isClose() {
        return close;
    }

    public String getFavtimes() {
        return favtimes;
    }

    public boolean isVideo() {
        return video;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTopic() {
        return topic;
    }
}
