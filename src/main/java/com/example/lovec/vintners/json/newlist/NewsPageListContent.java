/*
 * Wraps the one page object of a news-list reply.
 */
package com.example.lovec.vintners.json.newlist;

public class NewsPageListContent {
    private NewsPageListPage page;

    public NewsPageListPage getPage() {
        return page;
    }
}
