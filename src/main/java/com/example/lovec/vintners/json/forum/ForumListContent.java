/*
 * A page of forum thread rows: Page with content typed to ForumListContenList.
 */
package com.example.lovec.vintners.json.forum;

import com.example.lovec.vintners.json.Page;

public class ForumListContent extends Page<ForumListContenList> {
}
