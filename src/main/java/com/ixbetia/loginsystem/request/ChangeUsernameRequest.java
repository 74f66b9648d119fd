/*
 * Carries a single username, fixed at construction and read through its getter; nothing checks it
 * here.
 */
package com.ixbetia.loginsystem.request;

import java.io.Serializable;

/**
 * Sets the signed-in user's username.
 */
public class ChangeUsernameRequest implements Serializable {
    private String username;

    public ChangeUsernameRequest(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
