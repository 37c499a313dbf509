package com.example.lovec.vintners.json.newsdetails;

import com.example.lovec.vintners.json.newlist.ArticleCount;

/**
 * An article as its detail page shows it; fav says whether the signed-in user keeps it.
 */
public class NewsDateilsContent {
    private String title;
    private String pic;
    private boolean fav;
    private ArticleCount articleCount;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public boolean getFav() {
        return fav;
    }

    public ArticleCount getArticleCount() {
        return articleCount;
    }
}
