/*
 * The outer object of the employee authority reply; its payload sits in content.
 */
package com.example.base_library.authority.authent.authority;

public class Authority {

    private AuthorityContent content;

    public AuthorityContent getContent() {
        return content;
    }
}
