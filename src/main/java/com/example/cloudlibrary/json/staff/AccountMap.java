/*
 * A mutable holder for a username, a password and a type string, each with a getter and setter;
 * nothing here checks the values.
 */
package com.example.cloudlibrary.json.staff;

public class AccountMap {
    private String username;
    private String password;
    private String type;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
