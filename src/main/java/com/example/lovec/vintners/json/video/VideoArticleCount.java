/*
 * Holds a video article's view and favourite counts; the ints read zero until they are set.
 */
package com.example.lovec.vintners.json.video;

public class VideoArticleCount {
    private int viewnum;
    private int favtimes;

    public int getViewnum() {
        return viewnum;
    }

    public int getFavtimes() {
        return favtimes;
    }
}
