/*
 * Gson model of a column response: an outer content object wrapping the list of columns.
 */
package com.velrivex.json.column;

import java.util.List;

public class Column {
    private ColumnList content;

    public ColumnList getContent() {
        return content;
    }

    public static class ColumnList {
        private List<ColumnListContent> content;

        public List<ColumnListContent> getContent() {
            return content;
        }
    }
}
