/*
 * Wraps a ViewNumber as its content: a message plus four int counts named un_auth_count,
 * only_auth_count, only_auth_business_count and all_count. The class only hands these values out
 * and computes or checks nothing, so nothing here ties all_count to the other three.
 */
package com.evronia.json;

public class ContactViewNumber {
    private ViewNumber content;

    public ViewNumber getContent() {
        return content;
    }

    public static class ViewNumber {
        private String message;
        private int un_auth_count;
        private int only_auth_count;
        private int only_auth_business_count;
        private int all_count;

        public String getMessage() {
            return message;
        }

        public int getUn_auth_count() {
            return un_auth_count;
        }

        public int getOnly_auth_count() {
            return only_auth_count;
        }

        public int getOnly_auth_business_count() {
            return only_auth_business_count;
        }

        public int getAll_count() {
            return all_count;
        }
    }
}
