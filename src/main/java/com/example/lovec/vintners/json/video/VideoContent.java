/*
 * Describes a video article: title, summary, fav flag, video url, and the nested category, counter
 * and body objects.
 */
package com.example.lovec.vintners.json.video;

/**
 * A video article; fav says whether the signed-in user keeps it.
 */
public class VideoContent {
    private String title;
    private String summary;
    private boolean fav;
    private String videoUrl;
    private VideoCategory category;
    /**
     * Uses the video counter type, which holds views and favourites, not the news ArticleCount
     * with its comment count.
     */
    private VideoArticleCount articleCount;
    private VideoArticleContent articleContent;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isFav() {
        return fav;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public VideoCategory getCategory() {
        return category;
    }

    public VideoArticleCount getArticleCount() {
        return articleCount;
    }

    public VideoArticleContent getArticleContent() {
        return articleContent;
    }
}
