/*
 * Holds only a username; nothing here assigns it, so a new instance returns null.
 */
package com.example.lovec.vintners.entity;

/** 通过推荐码注册的用户 */
public class ForumCircleUser {
    private String username;

    public String getUsername() {
        return username;
    }
}
