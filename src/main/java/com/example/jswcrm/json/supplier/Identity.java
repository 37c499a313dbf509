package com.example.jswcrm.json.supplier;

/**
 * Whether the company has suppliers above it (prev 1) and customers below it (next 1).
 */
public class Identity {
    private IdentityContent content;

    public IdentityContent getContent() {
        return content;
    }

    public static class IdentityContent {
        private int prev;
        private int next;

        public int getPrev() {
            return prev;
        }

        public int getNext() {
            return next;
        }
    }
}
