/*
 * Holds an id, e-mail, username, first and last name and avatar URL, with getters only; nothing in
 * the class sets the fields, and the getters keep the underscored field names.
 */
package com.ixbetia.loginsystem.entity;

import java.io.Serializable;

/**
 * The account found for an e-mail address.
 */
public class CheckUser implements Serializable {
    private long id;
    private String email;
    private String username;
    private String first_name;
    private String last_name;
    private String avatar_url;

    public long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }
}
