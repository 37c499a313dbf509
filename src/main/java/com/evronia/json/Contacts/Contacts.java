/*
 * Nests a list two levels deep: Contacts holds a ContactsContent, whose own content is the
 * ArrayList of ContactsContentList entries. Either level stays null until it is set.
 */
package com.evronia.json.Contacts;

import java.util.ArrayList;

public class Contacts {
    private ContactsContent content;

    public ContactsContent getContent() {
        return content;
    }

    public static class ContactsContent {
        private ArrayList<ContactsContentList> content;

        public ArrayList<ContactsContentList> getContent() {
            return content;
        }
    }
}
