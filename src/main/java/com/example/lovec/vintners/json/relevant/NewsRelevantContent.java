/*
 * Holds one related article: id, title, category, cover picture, counters, image flag and picture
 * attachments, reusing the news-list attachment and counter types.
 */
package com.example.lovec.vintners.json.relevant;

import com.example.lovec.vintners.json.newlist.ArticleCount;
import com.example.lovec.vintners.json.newlist.NewsPageListattAchments;

import java.util.ArrayList;

public class NewsRelevantContent {
    private int id;
    private String title;
    /**
     * Named catld and held as a String; a mapper that matches by field name fills it only from a
     * key spelled exactly the same way.
     */
    private String catld;
    private String catName;
    private String pic;
    private ArticleCount articleCount;
    private boolean image;
    private ArrayList<NewsPageListattAchments> attachments;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCatld() {
        return catld;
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
