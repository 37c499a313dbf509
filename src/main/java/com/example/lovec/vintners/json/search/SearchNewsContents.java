/*
 * Describes one article found by the news search: id, title, category, cover picture, counters,
 * image flag and picture attachments.
 */
package com.example.lovec.vintners.json.search;

import com.example.lovec.vintners.json.newlist.ArticleCount;
import com.example.lovec.vintners.json.newlist.NewsPageListattAchments;
import java.util.ArrayList;

/**
 * An article found by the news search.
 */
public class SearchNewsContents {
    private int id;
    private String title;
    /**
     * A String here but an int in NewsPageListPageContent, so code that compares category ids
     * across the two must convert one side.
     */
    private String catId;
    private String catName;
    private String pic;
    private ArticleCount articleCount;
    private boolean image;
    /**
     * Reuses NewsPageListattAchments, where each entry wraps one attachment string.
     */
    private ArrayList<NewsPageListattAchments> attachments;

    public int getId() {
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

    public ArticleCount getArticleCount() {
        return articleCount;
    }

    public boolean isImage() {
        return image;
    }

    public ArrayList<NewsPageListattAchments> getAttachments() {
        return attachments;
    }
}
