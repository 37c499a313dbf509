/*
 * Holds the company's flows as a content list; each flow has an int id, a form id, a name and a
 * type string.
 */
package com.example.oa.activitymanageflow;

import java.util.List;

/**
 * The flows of the company (oa/flow-group).
 */
public class ListsBean {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private int id;
        /**
         * A string, unlike the int id.
         */
        private String formId;
        private String name;
        private String type;

        public int getId() {
            return id;
        }

        public String getFormId() {
            return formId;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
