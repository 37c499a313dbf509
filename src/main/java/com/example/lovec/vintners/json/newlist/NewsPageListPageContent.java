/*
 * Carries one article of a news list: id, title, category, cover picture, counters, picture
 * attachments, and a video flag, video url and topic.
 */
package com.example.lovec.vintners.json.newlist;

import java.util.ArrayList;

/**
 * An article in a news list.
 */
public class NewsPageListPageContent {
    private int id;
    private String title;
    /**
     * The category id is an int here, while the search and related-article items keep it as a
     * String.
     */
    private int catId;
    private String catName;
    private String pic;
    /**
     * The counters come nested as an ArticleCount object, the same type the detail, search and
     * related-article classes use.
     */
    private ArticleCount articleCount;
    private boolean image;
    private ArrayList<NewsPageListattAchments> attachments;
    private boolean video;
    private String videoUrl;
    private String topic;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getPic() {
        return pic;
    }

    public ArticleCount getArticleCount() {
        return articleCount;
    }

    public boolean isImage() {
        return image;
    }

    public ArrayList<NewsPageListattAchments> getAttachments() {
        return attachments;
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
