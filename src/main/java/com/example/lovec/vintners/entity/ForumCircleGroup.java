/*
 * Groups referred users under a name with a count and a flag; number and ft can be changed after
 * construction, while name and the users list reference stay fixed.
 */
package com.example.lovec.vintners.entity;

import java.util.List;

/** 推荐用户分组：名称、人数、是否展开、成员 */
public class ForumCircleGroup {
    private String name;
    private int number;
    private boolean ft;
    private List<ForumCircleUser> users;

    public ForumCircleGroup(String name, int number, boolean ft, List<ForumCircleUser> users) {
        this.name = name;
        this.number = number;
        this.ft = ft;
        // The caller's list is stored by reference, so later edits to it show through getUsers,
        // and nothing here keeps number equal to its size.
        this.users = users;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isFt() {
        return ft;
    }

    public void setFt(boolean ft) {
        this.ft = ft;
    }

    public List<ForumCircleUser> getUsers() {
        return users;
    }
}
