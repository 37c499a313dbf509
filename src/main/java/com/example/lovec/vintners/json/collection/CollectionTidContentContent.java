/*
 * Each row pairs a favid with the thread it refers to: its id, subject, board name, reply and view
 * counts and a cover picture.
 */
package com.example.lovec.vintners.json.collection;

import com.example.lovec.vintners.json.newlist.NewsPageListattAchments;

/**
 * A favourite record (favid) and the thread it keeps.
 */
public class CollectionTidContentContent {
    private int favid;
    private Thread content;

    public int getFavid() {
        return favid;
    }

    public Thread getContent() {
        return content;
    }

    /**
     * Named Thread, it hides java.lang.Thread within this file.
     */
    public static class Thread {
        private int tid;
        private String subject;
        private String fname;
        private int replies;
        private int views;
        /**
         * The cover picture reuses the attachment bean of the news list.
         */
        private NewsPageListattAchments coverPic;

        public int getTid() {
            return tid;
        }

        public String getSubject() {
            return subject;
        }

        public String getFname() {
            return fname;
        }

        public int getReplies() {
            return replies;
        }

        public int getViews() {
            return views;
        }

        public NewsPageListattAchments getCoverPic() {
            return coverPic;
        }
    }
}
