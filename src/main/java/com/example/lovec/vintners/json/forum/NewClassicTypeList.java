package com.example.lovec.vintners.json.forum;

import java.util.List;

/**
 * The news types, in the server's order.
 */
public class NewClassicTypeList {
    private List<NewsClassicType> content;

    public List<NewsClassicType> getContent() {
        return content;
    }
}
