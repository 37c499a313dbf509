/*
 * Fixes the generic Page's item type to news-list articles.
 */
package com.example.lovec.vintners.json.newlist;

import com.example.lovec.vintners.json.Page;

public class NewsPageListPage extends Page<NewsPageListPageContent> {
}
